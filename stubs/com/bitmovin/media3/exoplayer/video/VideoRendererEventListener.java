// Stands in for media3's VideoRendererEventListener.
package com.bitmovin.media3.exoplayer.video;

public interface VideoRendererEventListener {
}
