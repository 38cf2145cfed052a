/*
 * A load control that keeps the engine's default buffering logic but adds an on/off gate and
 * seconds-based accessors for its buffer thresholds. The gate, adaptiveEnabled, starts true and is
 * ANDed into shouldContinueLoading. Each setter converts seconds to microseconds with NumberParser
 * and overwrites one inherited threshold field; the getters read fields back in seconds through
 * SubtitleUtils.
 */
package app.playback3;

import app.hls.NumberParser;
import app.hls.SubtitleUtils;
import com.bitmovin.media3.exoplayer.DefaultLoadControl;
import com.bitmovin.media3.exoplayer.upstream.DefaultAllocator;

public class AdaptiveBitrateController extends DefaultLoadControl {
    private boolean adaptiveEnabled = true;

    public AdaptiveBitrateController() {
        // These are DefaultLoadControl's constructor arguments: 64 KiB allocator segments, 50000
        // ms minimum and maximum buffer, 2500 ms to start, 5000 ms after a rebuffer, no byte
        // target, time prioritized, and no back buffer.
        super(new DefaultAllocator(true, 65536), 50000, 50000, 2500, 5000, -1, true, 0, false);
    }

    // While disabled, loading never continues regardless of the buffer state.
    @Override
    public boolean shouldContinueLoading(long bufferedDurationUs, long playoutDurationUs, float currentPlaybackSpeed) {
        return adaptiveEnabled && super.shouldContinueLoading(bufferedDurationUs, playoutDurationUs, currentPlaybackSpeed);
    }

    @Override
    public void setEnabled(boolean value) {
        super.setEnabled(value);
    }

    public final double getBandwidthFraction() {
        return SubtitleUtils.microsToSeconds(backBufferDurationUs);
    }

    public final void setBandwidthFraction(double fraction) {
        backBufferDurationUs = NumberParser.secondsToMicros(fraction);
    }

    public final void setAdaptiveEnabled(boolean enabled) {
        adaptiveEnabled = enabled;
    }

    public final double getMinBitrateFraction() {
        return SubtitleUtils.microsToSeconds(maxBufferUs);
    }

    public final void setMaxBufferFraction(double fraction) {
        // Writes bufferForPlaybackUs, the threshold to start playback, from a value in seconds.
        bufferForPlaybackUs = NumberParser.secondsToMicros(fraction);
    }

    /**
     * Writes bufferForPlaybackAfterRebufferUs, the threshold to resume after a stall.
     */
    public final void setMinBufferFraction(double fraction) {
        bufferForPlaybackAfterRebufferUs = NumberParser.secondsToMicros(fraction);
    }

    public final void setStartBitrateFraction(double fraction) {
        // Writes maxBufferUs, the field that getMinBitrateFraction reads back.
        maxBufferUs = NumberParser.secondsToMicros(fraction);
    }

    public final void setSwitchFraction(double fraction) {
        // Writes minBufferUs, the lower buffer bound used when deciding to load.
        minBufferUs = NumberParser.secondsToMicros(fraction);
    }
}
