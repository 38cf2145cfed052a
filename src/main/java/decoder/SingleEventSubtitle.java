/*
 * Subtitle with one event at time 0; its cues apply from that time on.
 */
package decoder;

import java.util.Collections;
import java.util.List;

import com.bitmovin.media3.common.text.Cue;
import com.bitmovin.media3.common.util.Assertions;
import com.bitmovin.media3.extractor.text.Subtitle;

/** A subtitle that has a single event. */
/* package */ final class SingleEventSubtitle implements Subtitle {

  private final List<Cue> cues;

  public SingleEventSubtitle(List<Cue> cues) {
    this.cues = cues;
  }

  /**
   * The one event sits at time 0, so a query before 0 returns index 0 and any later time returns
   * -1.
   */
  @Override
  public int getNextEventTimeIndex(long timeUs) {
    // -1: no event after the given time
    return timeUs < 0 ? 0 : -1;
  }

  @Override
  public int getEventTimeCount() {
    return 1;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index == 0);
    return 0;
  }

  /**
   * Example: a time of -5 gives an empty list, while 0 or 9000 gives the stored cues.
   */
  @Override
  public List<Cue> getCues(long timeUs) {
    return timeUs >= 0 ? cues : Collections.emptyList();
  }
}
