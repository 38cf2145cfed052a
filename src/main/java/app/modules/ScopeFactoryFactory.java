/*
 * Supplies the ScopeFactory from ScopeModule.Companion.createScopeProvider and rejects null. The
 * input-free factory is a single instance held in a nested class, but the ScopeFactory itself is
 * requested anew on each get().
 */
package app.modules;

import app.scope.ScopeFactory;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ScopeFactoryFactory implements Factory<ScopeFactory> {
  @Override
  public ScopeFactory get() {
    return provideInstance();
  }

  public static ScopeFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ScopeFactory provideInstance() {
    return Preconditions.checkNotNull(ScopeModule.Companion.createScopeProvider());
  }

  private abstract static class InstanceHolder {
    private static final ScopeFactoryFactory INSTANCE = new ScopeFactoryFactory();
  }
}
