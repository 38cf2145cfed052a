// Stands in for media3's Renderer: a renderer of one track type.
package com.bitmovin.media3.exoplayer;

public interface Renderer {
    /** What the renderer can play; the stand-in's renderers are their own capabilities. */
    default RendererCapabilities getCapabilities() {
        // The default cast throws ClassCastException for a renderer that does not also implement
        // RendererCapabilities; media3 leaves getCapabilities to each renderer.
        return (RendererCapabilities) this;
    }

    int getTrackType();
}
