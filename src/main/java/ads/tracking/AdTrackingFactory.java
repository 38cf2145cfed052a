/*
 * The factory has no state, so one shared object serves every caller, and createHub() lets code
 * build a hub without going through it.
 */
package ads.tracking;

import dagger.internal.Factory;

/**
 * Builds the ad event hub: the consumer the ad players publish to and the provider the ad tracker
 * collects from. Each get() returns a new hub.
 */
public final class AdTrackingFactory implements Factory<AdEventHub> {
  public static AdTrackingFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public static AdEventHub createHub() {
    return new AdEventHub();
  }

  @Override
  public AdEventHub get() {
    return createHub();
  }

  /**
   * The holder class loads on the first getInstance() call, so the singleton is created lazily and
   * once, under the JVM's class-initialisation locking.
   */
  private static abstract class InstanceHolder {
    private static final AdTrackingFactory INSTANCE = new AdTrackingFactory();
  }
}
