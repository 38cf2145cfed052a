/*
 * Pushes the active source's VR settings whenever a source loads or the playlist transitions, and
 * gives any newly set renderer the active config. It chains onto the renderer listener found at
 * construction and puts that listener back in dispose, which is also what detaches the two event
 * handlers.
 */
package app.vr

import app.events.EventEmitter3
import app.playback4.PlaylistSources
import app.vr2.ViewingDirectionControl
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.vr.VrApi

/**
 * Applies the active source's VR config when a source loads or the playlist moves on: the
 * direction control reads its start and window, the API its stereo flag, the renderer the config.
 */
internal class VrController(
    private val eventEmitter: EventEmitter3,
    private val sources: PlaylistSources,
    private val viewingDirectionControl: ViewingDirectionControl,
    private val vrApi: VrApi,
    private val observableRenderer: ObservableVrRenderer,
) : VrService {
    private val onLoaded: (SourceEvent.Loaded) -> Unit = { applyActiveSource() }
    private val onTransition: (PlayerEvent.PlaylistTransition) -> Unit = { applyActiveSource() }
    /**
     * Captured once, so the listener installed before this controller still runs first and can be
     * restored in dispose.
     */
    private val rendererListener = observableRenderer.rendererListener

    init {
        eventEmitter.on(SourceEvent.Loaded::class, onLoaded)
        eventEmitter.on(PlayerEvent.PlaylistTransition::class, onTransition)
        // The new renderer gets the active source's config, or null when no source is active.
        observableRenderer.rendererListener = { old, new ->
            rendererListener?.invoke(old, new)
            new?.setSourceConfig(sources.findActiveSource()?.config)
        }
    }

    private fun applyActiveSource() {
        // With no active source nothing is applied, and the stereo flag and renderer config keep
        // their previous values.
        val config = sources.findActiveSource()?.config ?: return
        viewingDirectionControl.setSource(sources)
        vrApi.isStereo = config.vrConfig.isStereo
        observableRenderer.renderer?.setSourceConfig(config)
    }

    override fun dispose() {
        eventEmitter.off(SourceEvent.Loaded::class, onLoaded)
        eventEmitter.off(PlayerEvent.PlaylistTransition::class, onTransition)
        observableRenderer.rendererListener = rendererListener
    }
}
