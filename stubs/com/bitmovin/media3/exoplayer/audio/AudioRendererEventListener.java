// Stands in for media3's AudioRendererEventListener.
package com.bitmovin.media3.exoplayer.audio;

public interface AudioRendererEventListener {
}
