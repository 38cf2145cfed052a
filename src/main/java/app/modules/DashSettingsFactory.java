/*
 * Stateless Dagger factory. get() and the static provideInstance() both ask EventModule.Companion
 * for a new list on each call.
 */
package app.modules;

import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * The event module's base URL exclusion list, for the component.
 */
public final class DashSettingsFactory implements Factory<BaseUrlExclusionList> {
  @Override
  public BaseUrlExclusionList get() {
    return provideInstance();
  }

  public static DashSettingsFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BaseUrlExclusionList provideInstance() {
    // A null from the module fails here with a NullPointerException.
    return Preconditions.checkNotNull(EventModule.Companion.createBaseUrlExclusionList());
  }

  /**
   * The JVM initializes the holder class on the first create() call, so INSTANCE is built then and
   * shared by every later call.
   */
  private abstract static class InstanceHolder {
    private static final DashSettingsFactory INSTANCE = new DashSettingsFactory();
  }
}
