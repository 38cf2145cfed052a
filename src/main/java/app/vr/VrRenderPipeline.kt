/*
 * Implements the VR API on top of the direction control and the observable renderer holder. The
 * update callback ties the two together: it is moved to whichever renderer is current, and each
 * frame that renderer reports advances the control. Only isStereo is held here; every other
 * property reads and writes the control.
 */
package app.vr

import app.events.EventEmitter3
import app.vr2.ViewingDirectionControl
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/**
 * The player's VR API: the viewing direction and its settings live in the direction control,
 * which each frame of the current renderer advances; the player's view hands over the renderer
 * and its drags.
 */
internal class VrRenderPipeline(
    private val eventEmitter: EventEmitter3,
    private val viewingDirectionControl: ViewingDirectionControl,
    private val observableRenderer: ObservableVrRenderer,
) : VrApi {
    private val updateCallback = VrRenderer.UpdateCallback { viewingDirectionControl.update(it) }

    init {
        // A renderer set before construction never triggers the listener, so it is hooked up here
        // directly.
        observableRenderer.renderer?.addUpdateCallback(updateCallback)
        // Replaces any earlier renderer listener rather than chaining it. The callback leaves the
        // old renderer before joining the new one, so only the current renderer drives the
        // control.
        observableRenderer.rendererListener = { old, new ->
            old?.removeUpdateCallback(updateCallback)
            new?.addUpdateCallback(updateCallback)
        }
    }

    override var isStereo: Boolean = false
        set(value) {
            // Events fire only on a real change; setting the same value again emits nothing.
            if (field == value) return
            field = value
            eventEmitter.emit(PlayerEvent.VrStereoChanged(value))
        }

    override var viewingDirection: ViewingDirection?
        get() = viewingDirectionControl.viewingDirection
        set(value) {
            // A null direction is ignored, so this setter can't clear the direction.
            value?.let { viewingDirectionControl.setViewingDirection(it) }
        }

    override var viewingDirectionChangeEventInterval: Double
        get() = viewingDirectionControl.viewingDirectionChangeEventInterval
        set(value) = viewingDirectionControl.setViewingDirectionChangeEventInterval(value)

    override var viewingDirectionChangeThreshold: Double
        get() = viewingDirectionControl.viewingDirectionChangeThreshold
        set(value) = viewingDirectionControl.setViewingDirectionChangeThreshold(value)

    override var isGyroscopeEnabled: Boolean
        get() = viewingDirectionControl.isGyroscopeEnabled
        set(value) = if (value) viewingDirectionControl.enableGyroscope() else viewingDirectionControl.disableGyroscope()

    override fun moveViewingDirection(offset: Vector3) = viewingDirectionControl.moveViewingDirection(offset)

    override fun setVrRenderer(vrRenderer: VrRenderer?, touchOrientationProvider: OrientationProvider?) {
        // Setting the holder's renderer fires the listener above, which moves the update callback;
        // touch control is enabled even when the provider is null.
        observableRenderer.renderer = vrRenderer
        viewingDirectionControl.setTouchOrientationProvider(touchOrientationProvider)
        viewingDirectionControl.enableTouchControl()
    }
}
