package app.audio

import com.bitmovin.player.api.media.audio.quality.AudioQuality
import lifecycle.CastDisposable

/** The playlist's audio quality selection, as the playback API holds it. */
interface AudioQualityService : CastDisposable {
    /** The audio quality playing now. */
    val playbackAudioData: AudioQuality
}
