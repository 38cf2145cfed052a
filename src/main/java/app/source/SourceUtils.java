package app.source;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.SupervisorKt;

import kotlin.coroutines.CoroutineContext;

public abstract class SourceUtils {
    public static final CoroutineScope createScope(CoroutineDispatcher dispatcher, String name) {
        return buildScope(dispatcher, name);
    }

    /**
     * A null name leaves the context without a name element; a fresh SupervisorJob is added on
     * every call.
     */
    private static final CoroutineScope buildScope(CoroutineDispatcher dispatcher, String name) {
        CoroutineContext context = dispatcher.plus(SupervisorKt.SupervisorJob(null));
        return CoroutineScopeKt.CoroutineScope(name != null ? context.plus(new CoroutineName(name)) : context);
    }
}
