// Stands in for media3's TrackSelectorResult: the renderers' configurations and selections.
package com.bitmovin.media3.exoplayer.trackselection;

import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.exoplayer.RendererConfiguration;

public final class TrackSelectorResult {
    public final int length;
    public final RendererConfiguration[] rendererConfigurations;
    public final ExoTrackSelection[] selections;
    public final Tracks tracks;

    /**
     * media3's constructor also takes an info object, which this stub does not keep.
     */
    public TrackSelectorResult(RendererConfiguration[] rendererConfigurations, ExoTrackSelection[] selections, Tracks tracks) {
        this.length = rendererConfigurations.length;
        this.rendererConfigurations = rendererConfigurations;
        this.selections = selections;
        this.tracks = tracks;
    }
}
