// Stands in for media3's DefaultAllocator: hands out fixed-size byte segments and counts them.
package com.bitmovin.media3.exoplayer.upstream;

public final class DefaultAllocator implements Allocator {
    private final int individualAllocationSize;
    private int allocatedCount;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }

    @Override
    public synchronized Allocation allocate() {
        allocatedCount++;
        // Always a new array, unlike media3, which reuses released allocations.
        return new Allocation(new byte[individualAllocationSize], 0);
    }

    @Override
    public void trim() {
    }

    @Override
    public synchronized int getTotalBytesAllocated() {
        return allocatedCount * individualAllocationSize;
    }

    @Override
    public void release(AllocationNode allocationNode) {
    }

    @Override
    public synchronized void release(Allocation allocation) {
        allocatedCount--;
    }
}
