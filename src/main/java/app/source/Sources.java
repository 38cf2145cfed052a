package app.source;

import rm.g0_2;
import rm.g2_2;
import rm.z0_2;

import app.scope.ScopeProvider;

/**
 * Hands out three scopes created once per instance, so every caller of the same provider shares
 * the same scope objects.
 */
public final class Sources implements ScopeProvider {

    private final g0_2 defaultScope = z0_2.a();

    private final g2_2 mainScope = z0_2.c();

    private final g0_2 ioScope = z0_2.b();

    @Override
    public g0_2 getIoScope() {
        return ioScope;
    }

    @Override
    public g0_2 getDefaultScope() {
        return defaultScope;
    }

    @Override
    public g2_2 getMainScope() {
        return mainScope;
    }
}
