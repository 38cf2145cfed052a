/*
 * Interface to schedule an ad, check or cancel that schedule, and release resources.
 */
package ads2;

public interface AdScheduler2 {
  void scheduleAd(ScheduledAdItem adItem);

  boolean isScheduled();

  void cancel();

  void release();
}
