package app.player.tracks;

import com.bitmovin.media3.exoplayer.source.MediaSource;

import trackselection.BaseTrackSelector;
import trackselection.MappingTrackSelector;

/**
 * Called per period with that period's source id. The returned parameters replace the period's
 * parameters.
 */
public interface ParametersAdjuster {
    BaseTrackSelector.Parameters adjust(BaseTrackSelector.Parameters parameters, String str, MediaSource.MediaPeriodId mediaPeriodId, MappingTrackSelector.MappedTrackInfo mappedTrackInfo);
}
