package app.source;

import rm.k0_2;

import app.scope.ScopeFactory;
import app.scope.ScopeProvider;

/**
 * Each factory owns its own Sources, so scopes from different factories are never shared.
 */
public final class SourceScopeFactory implements ScopeFactory {

    private final ScopeProvider scopeProvider;

    public SourceScopeFactory() {
        this.scopeProvider = new Sources();
    }

    @Override
    public k0_2 createScope(String name) {
        return SourceUtils.createScope(getScopeProvider().getIoScope(), name);
    }

    @Override
    public k0_2 createMainScope(String name) {
        return SourceUtils.createScope(getScopeProvider().getMainScope(), name);
    }

    @Override
    public ScopeProvider getScopeProvider() {
        return this.scopeProvider;
    }
}
