package decoder;

import java.util.Collections;
import java.util.List;

import k4.k_2;

/** A subtitle that has a single event. */
/* package */ final class SingleEventSubtitle implements k_2 {

  private final List<i2.a_2> cues;

  public SingleEventSubtitle(List<i2.a_2> cues) {
    this.cues = cues;
  }

  /**
   * Returns 0 for negative times and -1 for all others, because the single event sits at time 0.
   */
  @Override
  public int a(long timeUs) {
    // -1: no event after the given time
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public int d() {
    return 1;
  }

  /**
   * Index 0 is the only valid index, and its event time is 0.
   */
  @Override
  public long b(int index) {
    j2.a_2.a(index == 0);
    return 0;
  }

  /**
   * Cues are shown from time 0 onward; before that the list is empty.
   */
  @Override
  public List<i2.a_2> c(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
