package player.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

class StateHolder(initialValue: Any?) : MutableStateValue {
    private val stateFlow = MutableStateFlow(initialValue)

    override val source: StateFlow<Any?>
        get() = stateFlow

    override val value: Any? get() = source.value

    override fun update(function: (Any?) -> Any?) {
        // The update is atomic; the function may run more than once under contention, so it should
        // have no side effects.
        stateFlow.update { function(it) }
    }
}
