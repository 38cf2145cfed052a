// Stands in for media3's AudioSink (the audio output; plain, nothing is played).
package com.bitmovin.media3.exoplayer.audio;

public interface AudioSink {
}
