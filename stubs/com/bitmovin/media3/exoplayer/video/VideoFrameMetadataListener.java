// Stands in for media3's VideoFrameMetadataListener.
package com.bitmovin.media3.exoplayer.video;

import android.media.MediaFormat;
import com.bitmovin.media3.common.Format;

public interface VideoFrameMetadataListener {
    void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format, MediaFormat mediaFormat);
}
