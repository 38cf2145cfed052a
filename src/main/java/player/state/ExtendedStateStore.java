/*
 * SessionStore that also exposes a PlayerStore3 state holder.
 */
package player.state;

public interface ExtendedStateStore extends SessionStore {
  public PlayerStore3 getStateHolder();
}
