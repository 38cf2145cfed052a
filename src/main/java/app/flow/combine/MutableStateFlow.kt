/*
 * State flow with a settable value and compare-and-set updates.
 */
package app.flow.combine

import kotlinx.coroutines.flow.StateFlow

interface MutableStateFlow<T> : StateFlow<T>, MutableSharedFlow<T> {
    fun compareAndSet(expect: T, update: T): Boolean
    override var value: T
}
