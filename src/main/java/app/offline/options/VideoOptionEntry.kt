/*
 * Describes a video download option: passes the shared fields, stream key and state up to
 * OfflineOptionEntry2, which handles action validation, and adds width, height and frame rate for
 * the video option interface.
 */
package app.offline.options

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.VideoOfflineOptionEntry
import com.bitmovin.media3.common.StreamKey

class VideoOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    override val width: Int,
    override val height: Int,
    override val frameRate: Float,
    streamKey: StreamKey,
    state: OfflineOptionEntryState
) : OfflineOptionEntry2(
    id = id,
    bitrate = bitrate,
    mimeType = mimeType,
    codecs = codecs,
    language = language,
    streamKey = streamKey,
    state = state
), VideoOfflineOptionEntry
