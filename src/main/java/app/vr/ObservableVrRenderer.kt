package app.vr

import com.bitmovin.player.api.vr.VrRenderer
import kotlin.properties.Delegates
import kotlin.reflect.KProperty

/**
 * Wraps a renderer so that replacing it reports both the outgoing and incoming instance to a
 * single optional listener.
 */
class ObservableVrRenderer(renderer: VrRenderer?) {
    var rendererListener: ((VrRenderer?, VrRenderer?) -> Unit)? = null

    // Notifies the listener with the previous and the new renderer on every change.
    var renderer by Delegates.observable(renderer) { _: KProperty<*>, old: VrRenderer?, new: VrRenderer? ->
        rendererListener?.invoke(old, new)
    }
}
