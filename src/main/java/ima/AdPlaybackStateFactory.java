/*
 * Dagger factory whose get and createState build a new ImaDependencyFactory with no arguments on
 * every call, served through a single shared factory instance.
 */
package ima;

public final class AdPlaybackStateFactory implements dagger.internal.Factory {
  public static AdPlaybackStateFactory getInstance() {
    return InstanceHolder.INSTANCE;
  }
  
  public static ImaDependencyFactory createState() {
    return new ImaDependencyFactory();
  }
  
  @Override
  public ImaDependencyFactory get() {
    return createState();
  }
  
  /**
   * Holder class idiom: the JVM creates INSTANCE only when getInstance first touches this class.
   */
  private static abstract class InstanceHolder {
    private static final AdPlaybackStateFactory INSTANCE = new AdPlaybackStateFactory();
  }
}
