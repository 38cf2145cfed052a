package app.audio

import com.bitmovin.media3.common.Tracks
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality

/** Turns a period's track groups into its audio tracks with their qualities. */
interface AudioTrackTranslator {
    fun mapAudioTracks(trackGroups: List<Tracks.Group>, selectedTrackId: String?): Map<AudioTrack, List<AudioQuality>>
}
