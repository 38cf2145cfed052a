// Stands in for media3's BaseRenderer (plain): keeps the stream it is given and tells the subclass
// through onStreamChanged.
package com.bitmovin.media3.exoplayer;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.SampleStream;

public abstract class BaseRenderer implements Renderer, RendererCapabilities {
    private final int trackType;
    private SampleStream stream;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    public final int getTrackType() {
        return trackType;
    }


    /**
     * Skips the final-stream check media3 makes before replacing a stream.
     */
    public final void replaceStream(Format[] formats, SampleStream stream, long startPositionUs, long offsetUs,
            MediaSource.MediaPeriodId mediaPeriodId) {
        this.stream = stream;
        onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId);
    }

    protected void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, MediaSource.MediaPeriodId mediaPeriodId) {}
}
