/*
 * Contract for objects that report the audio quality being played now.
 */
package app.audio.tracks;

import com.bitmovin.player.api.media.audio.quality.AudioQuality;

public interface AudioPlaybackSource extends AudioQualityConstants {
    AudioQuality getPlaybackAudioData();
}
