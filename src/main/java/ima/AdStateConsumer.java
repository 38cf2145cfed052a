/*
 * Callback that receives a scheduled ad item as the current ad state.
 */
package ima;

import ads2.ScheduledAdItem;

public interface AdStateConsumer {
  public void onAdState(ScheduledAdItem adState);
}
