/*
 * Forwards every Allocator call to an inner allocator that can be assigned later or swapped.
 */
package app.network

import com.bitmovin.media3.exoplayer.upstream.Allocation
import com.bitmovin.media3.exoplayer.upstream.Allocator

class DelegatingAllocator : Allocator {

    /**
     * Must be assigned before the first call, or lateinit access throws.
     */
    lateinit var allocator: Allocator

    override fun allocate(): Allocation = allocator.allocate()

    override fun trim() {
        allocator.trim()
    }

    override fun getTotalBytesAllocated(): Int = allocator.totalBytesAllocated

    override fun release(allocationNode: Allocator.AllocationNode) {
        allocator.release(allocationNode)
    }

    override fun release(allocation: Allocation) {
        allocator.release(allocation)
    }
}
