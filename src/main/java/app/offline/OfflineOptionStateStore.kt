/*
 * Stores download states of offline options keyed by StateKeyFactory's form of a StreamKey, in a
 * concurrent map so reads and writes need no extra locking.
 */
package app.offline

import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import com.bitmovin.media3.common.StreamKey
import java.util.concurrent.ConcurrentHashMap

internal open class OfflineOptionStateStore {
    private val states = ConcurrentHashMap<Any, OfflineOptionEntryState>()

    fun getState(key: StreamKey): OfflineOptionEntryState {
        val stateKey = StateKeyFactory.toStateKey(key)
        val state = states[stateKey]
        return state ?: OfflineOptionEntryState.NotDownloaded
    }

    fun setState(key: StreamKey, state: OfflineOptionEntryState) {
        val stateKey = StateKeyFactory.toStateKey(key)

        // NotDownloaded is never stored: it removes the entry, matching the default getState
        // returns for missing keys.
        if (state == OfflineOptionEntryState.NotDownloaded) {
            states.remove(stateKey)
        } else {
            states[stateKey] = state
        }
    }

    open fun clear() {
        states.clear()
    }
}
