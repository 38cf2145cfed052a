package app.network

/**
 * Every call is forwarded, so allocator must be assigned before first use or lateinit access
 * throws.
 */
internal class DelegatingAllocator : k3.b_2 {

    lateinit var allocator: k3.b_2

    override fun a(): k3.a_2 = allocator.a()

    override fun b() {
        allocator.b()
    }

    override fun c(): Int = allocator.c()

    override fun d(allocationNode: k3.b_2.a_2) {
        allocator.d(allocationNode)
    }

    override fun e(allocation: k3.a_2) {
        allocator.e(allocation)
    }
}
