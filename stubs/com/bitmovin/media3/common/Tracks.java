// Stands in for media3's Tracks: the track groups of the playing source.
package com.bitmovin.media3.common;

public final class Tracks {
}
