/*
 * Wraps a StateFlow, forwarding its value and collection to the upstream and fusion requests to
 * fuseStateFlow.
 */
package app.flow.combine

import app.flow.internal.FusibleFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

private class FusedStateFlow<T>(
    private val upstream: StateFlow<T>,
    private val scope: Job
) : StateFlow<T>, FusibleFlow<T> {
    /**
     * Reads the upstream's current value on every access, so it is never a stale copy.
     */
    override val value: T
        get() = upstream.value

    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        upstream.collect(collector)
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
        return fuseStateFlow(context, capacity, onBufferOverflow)
    }
}
