package app.audio.tracks;

import activeperiod.FormatSupport;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import kotlin.jvm.functions.Function1;

import java.util.List;

public interface QualityProvider {
    /**
     * The qualities of the group that pass the filter.
     */
    List<AudioQuality> getTracks(TrackGroup trackGroupInfo, Function1<Integer, FormatSupport> predicate);
}
