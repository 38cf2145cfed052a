// Stands in for media3's DashUtil: the format that carries a period's DRM init data. Nothing is
// extracted from media here, so the formats come from the manifest.
package com.bitmovin.media3.exoplayer.dash;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.exoplayer.dash.manifest.AdaptationSet;
import com.bitmovin.media3.exoplayer.dash.manifest.Period;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;

public final class DashUtil {
    private DashUtil() {}

    /** The first representation's format of the period's video, else audio, adaptation set; null without one. */
    public static Format loadFormatWithDrmInitData(DataSource dataSource, Period period) {
        for (int type : new int[] {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO}) {
            for (AdaptationSet adaptationSet : period.adaptationSets) {
                if (adaptationSet.type == type && !adaptationSet.representations.isEmpty()) {
                    // The dataSource is ignored; media3 also reads the initialization segment and
                    // merges the sample format it finds into this manifest format.
                    return adaptationSet.representations.get(0).format;
                }
            }
        }
        return null;
    }

    /** The format read from the representation's initialization data: none here, as nothing is extracted. */
    public static Format loadSampleFormat(DataSource dataSource, int trackType, Representation representation) {
        return null;
    }
}
