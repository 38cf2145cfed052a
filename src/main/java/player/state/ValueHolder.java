package player.state;

import um.j0_2;

/**
 * Value together with the source it came from.
 */
public interface ValueHolder {
  public j0_2 getSource();

  public Object getValue();
}
