/*
 * Holds the ad container ViewGroup and calls the observer with old and new values after every
 * assignment, even an unchanged one; the constructor value triggers nothing.
 */
package ads2

import android.view.ViewGroup
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AdViewGroupHolder(
    viewGroup: ViewGroup?
) {
    var observer: ((ViewGroup?, ViewGroup?) -> Unit)? = null
    var viewGroup: ViewGroup? by object : ObservableProperty<ViewGroup?>(viewGroup) {
        override fun afterChange(property: KProperty<*>, oldValue: ViewGroup?, newValue: ViewGroup?) {
            observer?.invoke(oldValue, newValue)
        }
    }
}
