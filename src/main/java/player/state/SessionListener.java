package player.state;

import gm.l_2;

/**
 * Value holder that also accepts session event blocks.
 */
public interface SessionListener extends ValueHolder {
  public void onSessionEvent(l_2 block);
}
