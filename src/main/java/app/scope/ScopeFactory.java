package app.scope;

import app.source.SourceRepository;
import rm.k0_2;

/**
 * Creates named scopes and hands out the provider of the shared ones.
 */
public interface ScopeFactory {
    DefaultScopeFactory Companion = DefaultScopeFactory.INSTANCE;

    public k0_2 createScope(String name);

    public k0_2 createMainScope(String name);

    public ScopeProvider getScopeProvider();

    /**
     * Singleton companion; its private constructor keeps INSTANCE as the only instance.
     */
    final class DefaultScopeFactory {
      static final DefaultScopeFactory INSTANCE = new DefaultScopeFactory();

      private DefaultScopeFactory() {
        super();
      }

      /**
       * Returns the default ScopeFactory implementation.
       */
      public final ScopeFactory createFactory() {
        // A new SourceRepository is returned on every call.
        return new SourceRepository();
      }
    }

    /**
     * Static helpers that stand in for default arguments on createMainScope.
     */
    final class ScopeFactoryDefaults {
      /** Calls createMainScope, passing null as name when bit 0 of the mask is set. */
      public static k0_2 createMainScope$default(ScopeFactory factory, String name, int mask, Object handler) {
        if (handler != null) {
          // A non-null handler means a super call with defaults, which this helper refuses rather
          // than silently ignoring.
          throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createMainScope");
        }
        // Mask 1 passes null as the name, for example mask 3 also gives null because only bit 0 is
        // read.
        return factory.createMainScope((mask & 1) != 0 ? null : name);
      }
    }
}
