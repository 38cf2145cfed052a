/*
 * Wraps the engine's adaptive track selection so that, after the base logic picks a track on each
 * update, an optional QualityEvaluator can replace that choice. The nested factory builds these
 * selections from fixed tuning values, a stability factor and an optional minimum forward buffer,
 * all taken from PlayerConfig. PlayerTrackSelector later attaches an audio or video evaluator to
 * each selection it gets back. Until then a selection behaves exactly like the base one.
 */
package app.player.tracks;

import com.bitmovin.player.api.PlayerConfig;

import com.bitmovin.media3.common.TrackGroup;

import app.hls.NumberParser;

import com.bitmovin.media3.exoplayer.source.chunk.MediaChunkIterator;

import com.bitmovin.media3.common.util.Clock;

import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter;

import java.util.List;

/**
 * Extends the engine's adaptive selection so that the selected track can be overridden by a
 * {@link QualityEvaluator}.
 */
public class AdaptiveTrackSelection extends com.bitmovin.media3.exoplayer.trackselection.AdaptiveTrackSelection {

    /**
     * Receives the group, the selected index from before the base update and the index after it.
     * The returned index is used only if it lies in [0, length), so returning a negative value
     * keeps the base choice.
     */
    public interface QualityEvaluator {
        int evaluate(TrackGroup group, int previous, int current);
    }

    /** Factory that creates {@link AdaptiveTrackSelection} instances configured from the {@link PlayerConfig}. */
    public static final class AdaptiveTrackSelectionFactory extends com.bitmovin.media3.exoplayer.trackselection.AdaptiveTrackSelection.Factory {
        /**
         * Kept as a reference, so each createTrackSelection call reads the tweaks config at that
         * moment.
         */
        private final PlayerConfig playerConfig;

        public AdaptiveTrackSelectionFactory(PlayerConfig playerConfig) {
            super(
                    10000,
                    25000,
                    25000,
                    1279,
                    719,
                    0.7f,
                    qualityStabilityFactor(playerConfig.getAdaptationConfig().getQualityStabilityBalance()),
                    Clock.DEFAULT);
            this.playerConfig = playerConfig;
        }

        // Maps the balance from [0.0-1.0] linearly onto [0.5-1.0].
        private static float qualityStabilityFactor(float qualityStabilityBalance) {
            // Out-of-range input is clamped first: 0.4 gives 0.7, 1.5 is clamped to 1 and gives
            // 1.0, and -2 becomes 0 and gives 0.5.
            return kotlin.ranges.RangesKt.coerceIn(qualityStabilityBalance, 0.0f, 1.0f) * 0.5f + 0.5f;
        }

        @Override
        protected AdaptiveTrackSelection createTrackSelection(
                TrackGroup group,
                int[] tracks,
                int type,
                BandwidthMeter bandwidthMeter,
                List adaptionCheckpoints) {
            Double minForwardBufferLevel = playerConfig.getTweaksConfig().getMinForwardBufferLevelForQualityIncrease();

            long adjustedMinDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
            long adjustedMinDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;
            // With no configured level, the base factory's durations stand. Otherwise one
            // converted value replaces both the quality-increase duration and the
            // retain-after-discard duration, so the two are equal.
            if (minForwardBufferLevel != null) {
                adjustedMinDurationForQualityIncreaseMs = NumberParser.secondsToTicks(minForwardBufferLevel);
                adjustedMinDurationToRetainAfterDiscardMs = adjustedMinDurationForQualityIncreaseMs;
            }

            return new AdaptiveTrackSelection(
                    /* group= */ group,
                    tracks,
                    type,
                    /* bandwidthMeter= */ bandwidthMeter,
                    adjustedMinDurationForQualityIncreaseMs,
                    maxDurationForQualityDecreaseMs,
                    adjustedMinDurationToRetainAfterDiscardMs,
                    maxWidth,
                    maxHeight,
                    bandwidthFraction,
                    bufferedFraction,
                    adaptionCheckpoints,
                    clock);
        }
    }

    /**
     * Null until setEvaluator is called, which leaves updateSelectedTrack with the base result.
     */
    private QualityEvaluator qualityEvaluator;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter, long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs, int maxWidth, int maxHeight, float bandwidthFraction, float bufferedFraction, List adaptionCheckpoints, Clock clock) {
        super(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs, maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, maxWidth, maxHeight, bandwidthFraction, bufferedFraction, adaptionCheckpoints, clock);
    }

    public void setEvaluator(QualityEvaluator qualityEvaluator) {
        this.qualityEvaluator = qualityEvaluator;
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs, List queue, MediaChunkIterator[] mediaChunkIterators) {
        // Captured before the base update so that the evaluator and the switch-hold check compare
        // against the track that was selected before.
        int previous = selectedIndex;
        super.updateSelectedTrack(playbackPositionUs, bufferedDurationUs, availableDurationUs, queue, mediaChunkIterators);
        if (qualityEvaluator == null) {
            return;
        }
        int current = selectedIndex;
        int selectedTrack = qualityEvaluator.evaluate(group, previous, current);
        if (selectedTrack >= 0 && selectedTrack < length) {
            selectedIndex = selectedTrack;
            // The hold is set whenever the final index differs from the pre-update one, including
            // when the evaluator only confirms the base's own switch. An ignored out-of-range
            // result never sets it.
            if (previous != selectedTrack) {
                switchHoldMs = 10000;
            }
        }
    }
}
