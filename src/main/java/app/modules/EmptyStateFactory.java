/*
 * Supplies EmptyState from EmptyStateModule.Companion.createEmptyState and rejects null. The
 * factory has no inputs, so create() hands out one shared instance.
 */
package app.modules;

import state.EmptyState;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EmptyStateFactory implements Factory<EmptyState> {
  @Override
  public EmptyState get() {
    return provideInstance();
  }

  public static EmptyStateFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmptyState provideInstance() {
    return Preconditions.checkNotNull(EmptyStateModule.Companion.createEmptyState());
  }

  private abstract static class InstanceHolder {
    /**
     * Because the instance is held in a nested class, the JVM's class-initialization rules create
     * it on the first call to create().
     */
    private static final EmptyStateFactory INSTANCE = new EmptyStateFactory();
  }
}
