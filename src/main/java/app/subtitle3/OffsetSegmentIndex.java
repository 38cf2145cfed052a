package app.subtitle3;

import java.util.List;

import com.bitmovin.media3.decoder.DecoderOutputBuffer;

import com.bitmovin.media3.common.text.Cue;
import com.bitmovin.media3.extractor.text.Subtitle;

import com.bitmovin.media3.common.util.Assertions;

/**
 * A {@link Subtitle} that adds an offset to the time values returned by another
 * {@link Subtitle}.
 */
public abstract class OffsetSegmentIndex extends DecoderOutputBuffer implements Subtitle {

    private Subtitle delegate;
    private long offsetUs;

    /**
     * Initializes the instance.
     *
     * @param startTimeUs The time of this buffer.
     * @param delegate    The underlying {@link Subtitle}.
     * @param offsetUs    The value to add to the segment times returned by {@code delegate}, or
     *                    {@link Long#MAX_VALUE} to use {@code startTimeUs} as the offset.
     */
    public void initialize(long startTimeUs, Subtitle delegate, long offsetUs) {
        this.timeUs = startTimeUs;
        this.delegate = delegate;
        // Long.MAX_VALUE is a sentinel, so it can never be stored as the offset itself. For
        // example, startTimeUs 5_000_000 with offsetUs Long.MAX_VALUE gives an offset of
        // 5_000_000.
        this.offsetUs = offsetUs != Long.MAX_VALUE ? offsetUs : startTimeUs;
    }

    @Override
    public int getNextEventTimeIndex(long segmentMediaTimeUs) {
        // Incoming times are shifted back into the delegate's timeline, and returned times are
        // shifted forward. With an offset of 2_000_000, a query at 3_000_000 looks up 1_000_000 in
        // the delegate.
        return Assertions.checkNotNull(delegate).getNextEventTimeIndex(segmentMediaTimeUs - offsetUs);
    }

    @Override
    public long getEventTime(int segmentIndex) {
        return Assertions.checkNotNull(delegate).getEventTime(segmentIndex) + offsetUs;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return Assertions.checkNotNull(delegate).getCues(timeUs - offsetUs);
    }

    @Override
    public int getEventTimeCount() {
        return Assertions.checkNotNull(delegate).getEventTimeCount();
    }

    @Override
    public void clear() {
        super.clear();
        // After clear, every call fails at checkNotNull until initialize is called again.
        delegate = null;
    }
}
