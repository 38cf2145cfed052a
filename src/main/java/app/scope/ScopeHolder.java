package app.scope;

/**
 * Static holder for the process-wide scope factory.
 */
public final class ScopeHolder {
    static {
        // Reading the companion makes sure it is initialized before use.
        ScopeFactory.DefaultScopeFactory companion = ScopeFactory.Companion;
    }

    /**
     * Each call builds a new factory from the companion, so callers never share one instance
     * through this method.
     */
    public static ScopeFactory getScopeFactory() {
        return ScopeFactory.Companion.createFactory();
    }
}
