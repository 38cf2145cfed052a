/*
 * Combines two, three or four flows into one flow that applies a suspend transform to their latest
 * values. The three-flow, four-flow and two-flow empty variants build an array of flows and pass
 * it, with a supplier that returns null, to combineInternal. The values array comes back in the
 * same order as the flows array, so each entry is cast back to its type by position.
 */
package app.flow.combine

import app.flow.internal.combineInternal

fun <T0> getNullSupplier(): () -> Array<T0>? {
    return nullSupplier()
}

fun <T1, T2, R> combine2(
    f1: Flow<T1>,
    f2: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> {
    // The two-flow case delegates to the existing combine extension.
    return f1.combine(f2, transform)
}

fun <T1, T2, T3, R> combine3(
    f1: Flow<T1>,
    f2: Flow<T2>,
    f3: Flow<T3>,
    transform: suspend (T1, T2, T3) -> R
): Flow<R> {
    val flows = arrayOf(f1, f2, f3)
    // Collects directly, without wrapping the collector in a safe flow.
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(flows, nullSupplier<Any>()) { c, values ->
                val result = transform(values[0] as T1, values[1] as T2, values[2] as T3)
                c.emit(result)
            }
        }
    }
}

fun <T1, T2, T3, T4, R> combine4(
    f1: Flow<T1>,
    f2: Flow<T2>,
    f3: Flow<T3>,
    f4: Flow<T4>,
    transform: suspend (T1, T2, T3, T4) -> R
): Flow<R> {
    val flows = arrayOf(f1, f2, f3, f4)
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(flows, nullSupplier<Any>()) { c, values ->
                val result = transform(values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4)
                c.emit(result)
            }
        }
    }
}

/**
 * Works like combine3 but for two flows, with a supplier typed Any?.
 */
fun <T1, T2, R> combineEmpty(
    f1: Flow<T1>,
    f2: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(arrayOf(f1, f2), nullSupplier<Any?>()) { c, values ->
                val result = transform(values[0] as T1, values[1] as T2)
                c.emit(result)
            }
        }
    }
}

/**
 * Nothing? is a subtype of Array<T>?, so the single NullProvider object serves every T without a
 * cast.
 */
private fun <T> nullSupplier(): () -> Array<T>? = NullProvider
