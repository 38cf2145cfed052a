package app.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

/**
 * Converts a Google Cast [MediaTrack] into the Bitmovin [AudioTrack] model.
 */
fun MediaTrack.toAudioTrack() =
    AudioTrack(
        url = f1(),
        label = k1() ?: i1() ?: h1().toString(),
        id = h1().toString(),
        language = i1(),
    )

/**
 * Converts a Google Cast [MediaTrack] into the Bitmovin [SubtitleTrack] model.
 */
fun MediaTrack.toSubtitleTrack() =
    SubtitleTrack(
        url = f1(),
        mimeType = g1(),
        label = k1() ?: i1() ?: h1().toString(),
        id = h1().toString(),
        language = i1(),
    )
