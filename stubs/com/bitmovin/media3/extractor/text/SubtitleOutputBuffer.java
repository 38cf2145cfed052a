// Stands in for media3's SubtitleOutputBuffer: a decoded Subtitle, its times shifted by the subsample offset.
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.common.text.Cue;
import com.bitmovin.media3.common.util.Assertions;
import com.bitmovin.media3.decoder.DecoderOutputBuffer;
import java.util.List;

public abstract class SubtitleOutputBuffer extends DecoderOutputBuffer implements Subtitle {
    private Subtitle subtitle;
    private long subsampleOffsetUs;

    public void setContent(long timeUs, Subtitle subtitle, long subsampleOffsetUs) {
        this.timeUs = timeUs;
        this.subtitle = subtitle;
        this.subsampleOffsetUs = subsampleOffsetUs == Long.MAX_VALUE ? timeUs : subsampleOffsetUs;
    }

    @Override
    public int getEventTimeCount() { return Assertions.checkNotNull(subtitle).getEventTimeCount(); }

    @Override
    public long getEventTime(int index) { return Assertions.checkNotNull(subtitle).getEventTime(index) + subsampleOffsetUs; }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        return Assertions.checkNotNull(subtitle).getNextEventTimeIndex(timeUs - subsampleOffsetUs);
    }

    @Override
    public List<Cue> getCues(long timeUs) { return Assertions.checkNotNull(subtitle).getCues(timeUs - subsampleOffsetUs); }

    @Override
    public void clear() {
        super.clear();
        subtitle = null;
    }
}
