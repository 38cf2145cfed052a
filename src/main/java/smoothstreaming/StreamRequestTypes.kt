/*
 * Looks up the element by index in the manifest and maps only the video, audio and text track
 * types; every other type falls to Unknown.
 */
package smoothstreaming

import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest
import com.bitmovin.player.api.network.HttpRequestType

/** The request type of the chunks of a Smooth Streaming stream element, by its track type. */
internal object StreamRequestTypes {
    /**
     * streamElementIndex must lie within manifest.streamElements, or the lookup throws
     * IndexOutOfBoundsException.
     */
    fun of(manifest: SsManifest, streamElementIndex: Int): HttpRequestType =
        when (manifest.streamElements[streamElementIndex].type) {
            C.TRACK_TYPE_VIDEO -> HttpRequestType.MediaVideo
            C.TRACK_TYPE_AUDIO -> HttpRequestType.MediaAudio
            C.TRACK_TYPE_TEXT -> HttpRequestType.MediaSubtitles
            else -> HttpRequestType.Unknown
        }
}
