package app.cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaTrack

/**
 * Converts a Google Cast [MediaTrack] into the Bitmovin [AudioTrack] model.
 */
fun MediaTrack.toAudioTrack() =
    AudioTrack(
        url = contentId,
        label = name ?: language ?: id.toString(),
        id = id.toString(),
        language = language,
    )

/**
 * Converts a Google Cast [MediaTrack] into the Bitmovin [SubtitleTrack] model.
 */
fun MediaTrack.toSubtitleTrack() =
    SubtitleTrack(
        url = contentId,
        mimeType = contentType,
        label = name ?: language ?: id.toString(),
        id = id.toString(),
        language = language,
    )
