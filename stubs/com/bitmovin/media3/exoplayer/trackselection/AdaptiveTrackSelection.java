// Stands in for media3's AdaptiveTrackSelection (plain, with the fork's fields open to subclasses and
// its switch hold): the tracks are ordered by falling bitrate; an update picks the first whose bitrate
// fits the bandwidth estimate times bandwidthFraction (else the last), unless a switch hold runs.
package com.bitmovin.media3.exoplayer.trackselection;

import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.common.util.Clock;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.chunk.MediaChunk;
import com.bitmovin.media3.exoplayer.source.chunk.MediaChunkIterator;
import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdaptiveTrackSelection extends BaseTrackSelection {
    /** The fork's hook: may replace the track an update proposes (an index in the group, or -1 to keep it). */
    public interface FormatOverride {
        int overrideFormatIndex(TrackGroup trackGroup, int currentIndex, int proposedIndex);
    }

    public static class Factory implements ExoTrackSelection.Factory {
        protected final int minDurationForQualityIncreaseMs;
        protected final int maxDurationForQualityDecreaseMs;
        protected final int minDurationToRetainAfterDiscardMs;
        protected final int maxWidth;
        protected final int maxHeight;
        protected final float bandwidthFraction;
        protected final float bufferedFraction;
        protected final Clock clock;

        public Factory(int minDurationForQualityIncreaseMs, int maxDurationForQualityDecreaseMs, int minDurationToRetainAfterDiscardMs,
                int maxWidth, int maxHeight, float bandwidthFraction, float bufferedFraction, Clock clock) {
            this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
            this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
            this.minDurationToRetainAfterDiscardMs = minDurationToRetainAfterDiscardMs;
            this.maxWidth = maxWidth;
            this.maxHeight = maxHeight;
            this.bandwidthFraction = bandwidthFraction;
            this.bufferedFraction = bufferedFraction;
            this.clock = clock;
        }

        @Override
        public ExoTrackSelection[] createTrackSelections(Definition[] definitions, BandwidthMeter bandwidthMeter,
                MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) {
            ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
            for (int i = 0; i < definitions.length; i++) {
                Definition definition = definitions[i];
                if (definition == null || definition.tracks.length == 0) {
                    continue;
                }
                // The checkpoints passed on are always empty, unlike media3, which derives them
                // from all definitions' bitrates so that the selections share the bandwidth.
                selections[i] = definition.tracks.length == 1
                        ? new FixedTrackSelection(definition.group, definition.tracks[0])
                        : createTrackSelection(definition.group, definition.tracks, definition.type, bandwidthMeter, Collections.emptyList());
            }
            return selections;
        }

        protected AdaptiveTrackSelection createTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter,
                List adaptationCheckpoints) {
            return new AdaptiveTrackSelection(group, tracks, type, bandwidthMeter, minDurationForQualityIncreaseMs,
                    maxDurationForQualityDecreaseMs, minDurationToRetainAfterDiscardMs, maxWidth, maxHeight, bandwidthFraction,
                    bufferedFraction, adaptationCheckpoints, clock);
        }
    }

    private final BandwidthMeter bandwidthMeter;
    private final float bandwidthFraction;
    private final Clock clock;
    protected int selectedIndex;
    /** Set by a subclass that switched the track itself: the selection stays put that long from the next update (the fork's hold). */
    protected long switchHoldMs;
    private long holdUntilMs = Long.MIN_VALUE;

    public AdaptiveTrackSelection(TrackGroup group, int[] tracks, int type, BandwidthMeter bandwidthMeter,
            long minDurationForQualityIncreaseMs, long maxDurationForQualityDecreaseMs, long minDurationToRetainAfterDiscardMs,
            int maxWidth, int maxHeight, float bandwidthFraction, float bufferedFraction, List adaptationCheckpoints, Clock clock) {
        super(group, sortByFallingBitrate(group, tracks), type);
        this.bandwidthMeter = bandwidthMeter;
        this.bandwidthFraction = bandwidthFraction;
        this.clock = clock;
        this.selectedIndex = this.length - 1;
    }

    private static int[] sortByFallingBitrate(TrackGroup group, int[] tracks) {
        Integer[] boxed = Arrays.stream(tracks).boxed().toArray(Integer[]::new);
        Arrays.sort(boxed, Comparator.comparingInt((Integer t) -> group.getFormat(t).bitrate).reversed());
        return Arrays.stream(boxed).mapToInt(Integer::intValue).toArray();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public int getSelectedIndexInTrackGroup() {
        return tracks[selectedIndex];
    }

    @Override
    public void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs, long availableDurationUs,
            List<? extends MediaChunk> queue, MediaChunkIterator[] mediaChunkIterators) {
        long nowMs = clock.elapsedRealtime();
        if (switchHoldMs > 0) {
            holdUntilMs = nowMs + switchHoldMs;
            switchHoldMs = 0;
        }
        if (nowMs < holdUntilMs) {
            return;
        }
        // The track follows the estimate alone. Media3 holds back a switch to higher quality until
        // minDurationForQualityIncreaseMs is buffered, and keeps the current track while at least
        // maxDurationForQualityDecreaseMs is buffered. Here buffered duration, excluded tracks and
        // bufferedFraction play no part.
        long effectiveBitrate = (long) (bandwidthMeter.getBitrateEstimate() * bandwidthFraction);
        int next = length - 1;
        for (int i = 0; i < length; i++) {
            if (group.getFormat(tracks[i]).bitrate <= effectiveBitrate) {
                next = i;
                break;
            }
        }
        selectedIndex = next;
    }
}
