/*
 * Supplies the kotlinx coroutines default, main and IO dispatchers through the scope-provider
 * interface. The getters return dispatchers rather than scopes, each read once when the instance
 * is built.
 */
package app.source;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

import app.scope.ScopeProvider;

public final class Sources implements ScopeProvider {

    private final CoroutineDispatcher defaultScope = Dispatchers.getDefault();

    private final MainCoroutineDispatcher mainScope = Dispatchers.getMain();

    private final CoroutineDispatcher ioScope = Dispatchers.getIO();

    @Override
    public CoroutineDispatcher getIoScope() {
        return ioScope;
    }

    @Override
    public CoroutineDispatcher getDefaultScope() {
        return defaultScope;
    }

    @Override
    public MainCoroutineDispatcher getMainScope() {
        return mainScope;
    }
}
