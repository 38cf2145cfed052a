// Stands in for media3's Subtitle: cues by event time.
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.common.text.Cue;
import java.util.List;

public interface Subtitle {
    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<Cue> getCues(long timeUs);
}
