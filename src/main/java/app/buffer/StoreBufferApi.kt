package app.buffer

import com.bitmovin.player.api.buffer.BufferApi
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import connection.isLimited
import player.state.PlayerAction2
import player.state.SessionManager

/**
 * Buffer API implementation that dispatches target buffer level changes to the store.
 * Changes are ignored while the connection state is limited.
 *
 * @property store the store to which the target buffer level actions are dispatched
 */
internal class StoreBufferApi(
    private val store: SessionManager,
) : BufferApi {
    private val isLimitActive: Boolean
        get() {
            val connectionState = store.sessionState.remoteConnection.value
            return connectionState.isLimited()
        }

    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        // Levels are not tracked here; this always reports 0 for level and target.
        return BufferLevel(0.0, 0.0, media, type)
    }

    override fun setTargetLevel(type: BufferType, level: Double) {
        // A change made while limited is dropped, not queued, so it has to be set again after the
        // connection recovers.
        if (isLimitActive) return

        when (type) {
            BufferType.ForwardDuration -> {
                val action = PlayerAction2.SetForwardTargetBufferLevel(level)
                store.dispatch(action)
            }
            BufferType.BackwardDuration -> {
                val action = PlayerAction2.SetBackwardTargetBufferLevel(level)
                store.dispatch(action)
            }
            else -> Unit
        }
    }
}
