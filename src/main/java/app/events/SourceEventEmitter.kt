/*
 * Dispatches source events on its own bus and, while the bound source is active, also forwards
 * them to the player emitter. setSource and setPlayerEventEmitter must both run before the first
 * emit, because both fields are lateinit and reading them unset throws.
 */
package app.events

import android.os.Handler
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent

internal class SourceEventEmitter(mainHandler: Handler) : EventBus<SourceEvent>(mainHandler),
    EventEmitter4 {
    private lateinit var source: Source
    private lateinit var playerEventEmitter: EventEmitter3

    fun onSourceEvent(event: SourceEvent) {
        dispatchPlayerEvent(event)

        // Events of an inactive source stay on this bus, so player-level listeners never see them.
        if (source.isActive) {
            playerEventEmitter.emit(event)
        }
    }

    fun setSource(source: Source) {
        this.source = source
    }

    override fun <E : SourceEvent> emit(event: E) {
        onSourceEvent(event as SourceEvent)
    }

    override fun setPlayerEventEmitter(playerEventEmitter: EventEmitter3) {
        this.playerEventEmitter = playerEventEmitter
    }
}
