/*
 * Describes a thumbnail download option: fixes bitrate at -1 and mime type, codecs and language at
 * null, and defaults the stream key to StreamKey(0, 0, 0).
 */
package app.offline.options

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.media3.common.StreamKey

class ThumbnailOptionEntry(
    id: String?,
    trackKey: StreamKey = StreamKey(0, 0, 0),
    state: OfflineOptionEntryState
) : OfflineOptionEntry2(
    id = id,
    bitrate = -1,
    mimeType = null,
    codecs = null,
    language = null,
    streamKey = trackKey,
    state = state
), ThumbnailDownloadOptionEntry
