/*
 * Wraps a MutableStateFlow exposed read-only through getSource, and update applies the function
 * atomically and may rerun it if another writer changed the value first.
 */
package player.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class StateHolder<T>(initialValue: T) : SessionListener<T> {
    private val stateFlow = MutableStateFlow(initialValue)

    override fun getSource(): StateFlow<T> =
        stateFlow

    override fun getValue(): T = source.value

    override fun update(function: (T) -> T) {
        stateFlow.update { function(it) }
    }
}
