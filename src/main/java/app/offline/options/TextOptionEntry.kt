/*
 * Describes a text download option: adds no fields of its own and forwards every constructor
 * argument to OfflineOptionEntry2, which stores them and validates actions, so it only marks the
 * entry as text.
 */
package app.offline.options

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.player.api.offline.options.TextOfflineOptionEntry
import com.bitmovin.media3.common.StreamKey

class TextOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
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
), TextOfflineOptionEntry
