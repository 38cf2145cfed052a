/*
 * Helpers over the settings holders: a cast to the writable type, batched dispatch, and the volume
 * currently in effect.
 */
package player.state

import connection.ConnectionState
import player.model.VolumeState

internal fun <T> ValueHolder<T>.asMutable(): SessionListener<T> = this as SessionListener<T>

/** The holder's value as a flow. */
internal val <T> ValueHolder<T>.flow: kotlinx.coroutines.flow.StateFlow<T> get() = source

internal fun PlayerSettings.applyActions(vararg actions: PlayerAction2) {
    actions.forEach { dispatch(it) }
}

fun PlayerSettings.activeVolume(): VolumeState {
    // Remote volume applies only while connected; any other connection state uses local volume.
    return if (remoteConnection.value == ConnectionState.Connected)
        remoteVolume.value else localVolume.value
}
