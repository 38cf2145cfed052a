/*
 * Creates named coroutine scopes on the IO or main dispatcher of a Sources provider built once per
 * factory.
 */
package app.source;

import kotlinx.coroutines.CoroutineScope;

import app.scope.ScopeFactory;
import app.scope.ScopeProvider;

public final class SourceScopeFactory implements ScopeFactory {

    private final ScopeProvider scopeProvider;

    public SourceScopeFactory() {
        this.scopeProvider = new Sources();
    }

    @Override
    public CoroutineScope createScope(String name) {
        // Each call gets a new SupervisorJob, so cancelling one scope leaves other scopes running.
        return SourceUtils.createScope(getScopeProvider().getIoScope(), name);
    }

    @Override
    public CoroutineScope createMainScope(String name) {
        return SourceUtils.createScope(getScopeProvider().getMainScope(), name);
    }

    @Override
    public ScopeProvider getScopeProvider() {
        return this.scopeProvider;
    }
}
