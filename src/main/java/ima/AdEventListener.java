/*
 * Disposable listener that is called with the scheduled ad item when an ad break starts.
 */
package ima;

import ads2.ScheduledAdItem;

import lifecycle.CastDisposable;

public interface AdEventListener extends CastDisposable {
  public void onAdBreakStarted(ScheduledAdItem adItem);
}
