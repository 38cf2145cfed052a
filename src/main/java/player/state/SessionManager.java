/*
 * StoreCallbacks that also exposes the session's PlayerSettings.
 */
package player.state;

public interface SessionManager extends StoreCallbacks {
  public PlayerSettings getSessionState();
}
