package app.events

import android.os.Handler
import app.playback4.PlayerSource
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.SourceEvent

internal class SourceEventEmitter(mainHandler: Handler) : EventBus(mainHandler),
    EventEmitterAware {
    private lateinit var source: PlayerSource
    private lateinit var playerEventEmitter: EventEmitter3

    /**
     * Subscribers here always get the event; the player emitter gets it only for the active
     * source.
     */
    fun onSourceEvent(event: SourceEvent) {
        dispatchPlayerEvent(event)

        // Both setSource and setPlayerEventEmitter must run first, or the lateinit access throws.
        if (source.isActive) {
            playerEventEmitter.emit(event)
        }
    }

    fun setSource(source: PlayerSource) {
        this.source = source
    }

    override fun emit(event: Event) {
        // Throws ClassCastException for anything that is not a SourceEvent.
        onSourceEvent(event as SourceEvent)
    }

    override fun setPlayerEventEmitter(playerEventEmitter: EventEmitter3) {
        this.playerEventEmitter = playerEventEmitter
    }
}
