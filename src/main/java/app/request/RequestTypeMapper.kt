/*
 * Maps track types to HTTP request types so network requests can be labelled by their media kind.
 */
package app.request

import com.bitmovin.media3.common.C
import com.bitmovin.player.api.network.HttpRequestType

/** The request type of a chunk source's requests, by the track type it loads. */
object RequestTypeMapper {
    /**
     * JvmStatic lets Java call fromTrackType without going through INSTANCE.
     */
    @JvmStatic
    fun fromTrackType(trackType: Int): HttpRequestType =
        when (trackType) {
            // Any other track type, such as image or metadata, falls through to Unknown.
            C.TRACK_TYPE_VIDEO -> HttpRequestType.MediaVideo
            C.TRACK_TYPE_AUDIO -> HttpRequestType.MediaAudio
            C.TRACK_TYPE_TEXT -> HttpRequestType.MediaSubtitles
            else -> HttpRequestType.Unknown
        }
}
