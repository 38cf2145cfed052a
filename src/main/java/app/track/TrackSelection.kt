package app.track

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality

/** The track selected in a period, with its quality. */
data class TrackSelection(
    val track: AudioTrack,
    val quality: AudioQuality?,
    val isQualityAutoSelected: Boolean,
)

/** The selected audio track. */
val TrackSelection.audioTrack: AudioTrack get() = track

/** The selected audio quality, null while none is known. */
fun TrackSelection.toAudioQuality(): AudioQuality? = quality
