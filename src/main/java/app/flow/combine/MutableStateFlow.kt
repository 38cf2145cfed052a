package app.flow.combine

interface MutableStateFlow<T> : StateFlow<T>, MutableSharedFlow<T> {
    fun compareAndSet(expect: T, update: T): Boolean
    override var value: T
}
