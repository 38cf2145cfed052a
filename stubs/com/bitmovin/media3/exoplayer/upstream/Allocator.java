// Stands in for media3's Allocator (the fork's five members).
package com.bitmovin.media3.exoplayer.upstream;

public interface Allocator {
    interface AllocationNode {
    }

    Allocation allocate();

    void trim();

    int getTotalBytesAllocated();

    void release(AllocationNode allocationNode);

    void release(Allocation allocation);
}
