// Stands in for media3's RendererCapabilities.
package com.bitmovin.media3.exoplayer;

public interface RendererCapabilities {
}
