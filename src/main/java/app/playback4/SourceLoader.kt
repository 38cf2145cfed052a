/*
 * Reports the loading lifecycle of a single source. onStart marks the source Loading in the store
 * and emits a Load event; onStop sets the loaded flag, runs the registered listeners, then marks
 * it Loaded and emits Loaded; onError clears the flag.
 */
package app.playback4

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.LoadingState
import app.events.EventEmitter4
import player.state.ExtendedStateStore
import player.state.SourceAction.SetLoadingState

internal class SourceLoader(
    private val sourceId: String,
    private val eventEmitter: EventEmitter4,
    private val store: ExtendedStateStore,
    private val sourceProvider: PlaylistSources
) : PlaybackCallbacks {

    override fun onStart() {
        store.dispatch(SetLoadingState(sourceId, LoadingState.Loading))
        eventEmitter.emit(SourceEvent.Load(sourceProvider.getSource(sourceId)))
    }

    /**
     * Synchronized on this instance, so onStop and onError never interleave their flag updates;
     * listeners run before the Loaded state is dispatched.
     */
    @Synchronized
    override fun onStop() {
        loaded = true
        listeners.forEach { it.invoke() }

        store.dispatch(SetLoadingState(sourceId, LoadingState.Loaded))
        eventEmitter.emit(SourceEvent.Loaded(sourceProvider.getSource(sourceId)))
    }

    @Synchronized
    override fun onError() {
        loaded = false
    }

    private var loaded = false

    private val listeners = mutableListOf<() -> Unit>()
}
