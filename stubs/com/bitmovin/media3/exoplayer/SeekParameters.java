// Stands in for media3's SeekParameters: how far a seek may land from the position asked for.
package com.bitmovin.media3.exoplayer;

public final class SeekParameters {
}
