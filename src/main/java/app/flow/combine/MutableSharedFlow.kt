/*
 * Shared flow that also accepts values, through a suspending emit or a Boolean-returning tryEmit.
 */
package app.flow.combine

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow

interface MutableSharedFlow<T> : SharedFlow<T>, FlowCollector<T> {
    override suspend fun emit(value: T)
    fun f()
    fun tryEmit(value: T): Boolean
    val subscriptionCount: StateFlow<Int>
}
