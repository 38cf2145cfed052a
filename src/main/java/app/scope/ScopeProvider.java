package app.scope;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Exposes three scopes so callers can pick a main, IO or default context without building one
 * themselves.
 */
public interface ScopeProvider {
    public CoroutineDispatcher getMainScope();

    public CoroutineDispatcher getIoScope();

    public CoroutineDispatcher getDefaultScope();

    /** The dispatcher loads run on: the main one. */
    default CoroutineDispatcher getDispatcher() {
        return getMainScope();
    }
}
