package app.scope;

import rm.g0_2;

/**
 * Exposes three scopes so callers can pick a main, IO or default context without building one
 * themselves.
 */
public interface ScopeProvider {
    public g0_2 getMainScope();

    public g0_2 getIoScope();

    public g0_2 getDefaultScope();
}
