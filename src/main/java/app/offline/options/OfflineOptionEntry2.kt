/*
 * Serves as the base of the download option entries: holds the descriptive fields, a private
 * stream key exposed through streamKey(), and the state given at construction. Of these members,
 * action is the only one that can change, and its setter guards it. Setting action to null always
 * succeeds, while any other value is first checked against the entry's state.
 */
package app.offline.options

import com.bitmovin.player.api.deficiency.exception.IllegalOperationException
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.media3.common.StreamKey

abstract class OfflineOptionEntry2(
    override val id: String?,
    override val bitrate: Int,
    override val mimeType: String?,
    override val codecs: String?,
    override val language: String?,
    private val streamKey: StreamKey,
    override val state: OfflineOptionEntryState
) : DownloadOptionEntry {
    override fun streamKey() = streamKey

    override var action: OfflineOptionEntryAction? = null
        @Throws(IllegalOperationException::class)
        set(value) {
            field = when (value) {
                null -> {
                    null
                }
                else -> {
                    // If validate throws, the assignment below never runs, so action keeps its
                    // previous value.
                    OfflineActionValidator.validate(state, value)
                    value
                }
            }
        }
}
