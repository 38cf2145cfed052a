package app.buffer

import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import connection.isLimited
import player.state.ExtendedStateStore

/**
 * Returns the local buffer level unless the connection state is limited, in which case levels of -1 are returned.
 *
 * @param store the store holding the connection state
 * @param localBufferLevelProvider the local [StoreBufferLevelProvider] implementation
 */
internal class ConditionalBufferLevelProvider(
    private val store: ExtendedStateStore,
    private val localBufferLevelProvider: StoreBufferLevelProvider,
) : BufferLevelProvider {

    private fun isLocalBufferDisabled(): Boolean {
        val connectionState = store.sessionState.remoteConnection.value

        return connectionState.isLimited()
    }

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        // The connection state is read on every call, so the result follows the current state with
        // no caching.
        return if (isLocalBufferDisabled()) {
            // Both level and target are -1 while limited, keeping them apart from a real empty
            // buffer of 0.
            BufferLevel(-1.0, -1.0, media, type)
        } else {
            localBufferLevelProvider.getLevel(type, media)
        }
    }
}
