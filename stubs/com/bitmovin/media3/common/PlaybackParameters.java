// Stands in for media3's PlaybackParameters: playback speed and pitch.
package com.bitmovin.media3.common;

public final class PlaybackParameters {
}
