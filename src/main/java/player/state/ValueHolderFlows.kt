package player.state

import kotlinx.coroutines.flow.StateFlow

/** A holder's values as a flow, under the two names its callers use. */
fun <T> ValueHolder<T>.asFlow(): StateFlow<T> = source

val <T> ValueHolder<T>.stateFlow: StateFlow<T> get() = source
