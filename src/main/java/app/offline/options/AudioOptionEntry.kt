/*
 * Describes an audio download option: passes the shared fields, stream key and state up to
 * OfflineOptionEntry2, which handles action validation, and adds channel count and sample rate for
 * the audio option interface.
 */
package app.offline.options

import com.bitmovin.player.api.offline.options.AudioOfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.media3.common.StreamKey

class AudioOptionEntry(
    id: String?,
    bitrate: Int,
    mimeType: String?,
    codecs: String?,
    language: String?,
    override val channelCount: Int,
    override val sampleRate: Int,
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
), AudioOfflineOptionEntry
