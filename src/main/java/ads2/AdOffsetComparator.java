/*
 * Orders scheduled ads by their distance from a settable offset, with null entries placed first.
 */
package ads2;

import java.util.Comparator;

class AdOffsetComparator implements Comparator<ScheduledAdItem> {
  private double offset;

  public AdOffsetComparator(double offset) {
    this.offset = offset;
  }

  public double getOffset() {
    return this.offset;
  }

  @Override
  public int compare(ScheduledAdItem a, ScheduledAdItem b) {
    if (a == null && b == null) {
      return 0;
    } else if (a == null) {
      return -1;
    } else if (b == null) {
      return 1;
    }
    // The difference is scaled by 1000 before truncation: distances 2.5 and 2.0 give 500, while a
    // gap under 0.001 yields 0 and counts as equal.
    return (int) ((a.getDistance(this.offset) - b.getDistance(this.offset)) * 1000);
  }

  public void setOffset(double newOffset) {
    this.offset = newOffset;
  }
}
