package ima;

import ads2.ScheduledAdItem;

/**
 * Pairs an ad item with the time at which it was wrapped.
 */
public class TimestampedAdItem {
  /**
   * Wall-clock milliseconds, so it can jump if the device clock changes.
   */
  private long timestamp;

  private ScheduledAdItem item;

  public TimestampedAdItem(ScheduledAdItem item) {
    this.item = item;

    // Set once at construction and never updated afterwards.
    this.timestamp = System.currentTimeMillis();
  }

  public long getTimestamp() {
      return this.timestamp;
  }

  public ScheduledAdItem getScheduledAdItem() {
      return this.item;
  }

  public ScheduledAdItem getItem() {
      return this.item;
  }
}
