package app.flow.combine

interface MutableSharedFlow<T> : SharedFlow<T>, FlowCollector<T> {
    override suspend fun emit(value: T)
    fun f()
    fun tryEmit(value: T): Boolean
    val subscriptionCount: StateFlow<Int>
}
