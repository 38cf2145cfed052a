/*
 * SessionManager that also exposes a PlayerStore2 session holder.
 */
package player.state;

public interface SessionStore extends SessionManager {
  public PlayerStore2 getSessionHolder();
}
