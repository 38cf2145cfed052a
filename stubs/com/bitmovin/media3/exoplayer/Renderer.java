// Stands in for media3's Renderer: a renderer of one track type at an index of the player's list.
package com.bitmovin.media3.exoplayer;

public interface Renderer {
    int getTrackType();

    int getIndex();
}
