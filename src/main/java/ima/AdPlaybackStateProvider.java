/*
 * Dagger factory whose get and createState build a new, argument-free AdsManagerRegistry on every
 * call, served through one shared factory instance.
 */
package ima;

public final class AdPlaybackStateProvider implements dagger.internal.Factory<AdsManagerRegistry> {
  public static AdPlaybackStateProvider getInstance() {
    return InstanceHolder.INSTANCE;
  }
  
  public static AdsManagerRegistry createState() {
    return new AdsManagerRegistry();
  }
  
  @Override
  public AdsManagerRegistry get() {
    return createState();
  }
  
  /**
   * The JVM creates INSTANCE lazily, on the first getInstance call that loads this holder class.
   */
  private static abstract class InstanceHolder {
    private static final AdPlaybackStateProvider INSTANCE = new AdPlaybackStateProvider();
  }
}
