package ima;

import ads2.ScheduledAdItem;

/**
 * Pairs an ad item with the time at which it was wrapped.
 */
class TimestampedAdItem {
  /**
   * Wall-clock milliseconds, so it can jump if the device clock changes.
   */
  private long timestamp;

  private ScheduledAdItem item;

  TimestampedAdItem(ScheduledAdItem item) {
    this.item = item;

    // Set once at construction and never updated afterwards.
    this.timestamp = System.currentTimeMillis();
  }

  public long getTimestamp() {
      return this.timestamp;
  }

  public ScheduledAdItem getItem() {
      return this.item;
  }
}
