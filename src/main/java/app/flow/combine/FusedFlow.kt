/*
 * Wraps a SharedFlow, forwarding collection to the upstream and fusion requests to fuseSharedFlow.
 */
package app.flow.combine

import app.flow.internal.FusibleFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

private class FusedFlow<T>(
    private val upstream: SharedFlow<T>,
    private val scope: Job
) : SharedFlow<T>, FusibleFlow<T> {
    /**
     * Never returns normally, because both this and the upstream collect return Nothing.
     */
    override suspend fun collect(collector: FlowCollector<T>): Nothing {
        upstream.collect(collector)
    }

    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> {
        return fuseSharedFlow(context, capacity, onBufferOverflow)
    }
}
