package ima;

import ads2.ScheduledAdItem;

import util.CastDisposable;

/**
 * Notified when an ad break starts for a scheduled item.
 */
public interface AdEventListener extends CastDisposable {
  public void onAdBreakStarted(ScheduledAdItem adItem);
}
