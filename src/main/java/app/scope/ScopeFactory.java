package app.scope;

import app.source.SourceScopeFactory;
import kotlinx.coroutines.CoroutineScope;

/**
 * Creates named scopes and hands out the provider of the shared ones.
 */
public interface ScopeFactory {
    DefaultScopeFactory Companion = DefaultScopeFactory.INSTANCE;

    public CoroutineScope createScope(String name);

    public CoroutineScope createMainScope(String name);

    /** A scope without a name. */
    default CoroutineScope createScope() {
        return createScope(null);
    }

    default CoroutineScope createMainScope() {
        return createMainScope(null);
    }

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
        // A new SourceScopeFactory is returned on every call.
        return new SourceScopeFactory();
      }
    }

    /**
     * Static helpers that stand in for default arguments on createMainScope.
     */
    final class ScopeFactoryDefaults {
      /** Calls createMainScope, passing null as name when bit 0 of the mask is set. */
      public static CoroutineScope createMainScope$default(ScopeFactory factory, String name, int mask, Object handler) {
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
