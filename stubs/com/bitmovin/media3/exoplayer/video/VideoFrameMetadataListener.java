// Stands in for media3's VideoFrameMetadataListener.
package com.bitmovin.media3.exoplayer.video;

public interface VideoFrameMetadataListener {
}
