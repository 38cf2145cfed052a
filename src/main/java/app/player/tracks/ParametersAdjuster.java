/*
 * Hook that PlayerTrackSelector calls for each period whose source id is known; the parameters it
 * returns replace the default ones.
 */
package app.player.tracks;

import com.bitmovin.media3.exoplayer.source.MediaSource;

import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector;
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector;

public interface ParametersAdjuster {
    DefaultTrackSelector.Parameters adjust(DefaultTrackSelector.Parameters parameters, String str, MediaSource.MediaPeriodId mediaPeriodId, MappingTrackSelector.MappedTrackInfo mappedTrackInfo);
}
