/*
 * Converts a SubtitleTrack into a media3 SubtitleConfiguration, carrying its URL, MIME type,
 * language, label, id and default or forced flags. It also tests a Format against the player's
 * renderers.
 */
package app.source3

import android.net.Uri
import app.hls.SubtitleUtils
import app.playback3.PlayerController
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.RendererCapabilities
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

/** Turns a side-loaded subtitle track into the engine's subtitle configuration and checks it can be played. */
internal object SubtitleFormatResolver {
    /** Null when the track names no MIME type and its URL shows none either. */
    fun resolve(track: SubtitleTrack): MediaItem.SubtitleConfiguration? {
        // An explicit MIME type on the track wins over one guessed from its URL.
        val mimeType = track.mimeType ?: SubtitleUtils.subtitleMimeType(track.url) ?: return null
        var selectionFlags = if (track.isDefault) C.SELECTION_FLAG_DEFAULT else 0
        // Flags are OR-ed: a default, forced track gets SELECTION_FLAG_DEFAULT |
        // SELECTION_FLAG_FORCED, and a track with neither gets 0.
        if (track.isForced) selectionFlags = selectionFlags or C.SELECTION_FLAG_FORCED
        // The track's URL must be set here; a null URL throws NullPointerException.
        return MediaItem.SubtitleConfiguration.Builder(Uri.parse(track.url!!))
            .setMimeType(mimeType)
            .setLanguage(track.language)
            .setLabel(track.label)
            .setId(track.id)
            .setSelectionFlags(selectionFlags)
            .build()
    }

    /** True when one of the player's renderers handles the format. */
    fun isSupported(exoPlayer: PlayerController, format: Format): Boolean =
        exoPlayer.rendererCapabilities.any {
            // Only FORMAT_HANDLED counts. A renderer that reports the format as beyond its
            // capabilities, or as unsupported, does not.
            RendererCapabilities.getFormatSupport(it.supportsFormat(format)) == RendererCapabilities.FORMAT_HANDLED
        }
}
