/*
 * Keeps one provider instance, created lazily by the holder class on first getInstance, while get
 * and create each build a new ViewerState.
 */
package app.vr;

import dagger.internal.Factory;

public final class SingletonProvider implements Factory<ViewerState> {
  @Override
  public ViewerState get() {
    return create();
  }

  private abstract static class InstanceHolder {
    private static final SingletonProvider INSTANCE = new SingletonProvider();
  }

  public static SingletonProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static ViewerState create() {
    return new ViewerState();
  }
}
