/*
 * Dagger factory shared as one instance; every get() builds a new ThumbnailFactory.
 */
package app.thumbnail;

public final class SingletonFactory implements dagger.internal.Factory<ThumbnailFactory> {
  public static SingletonFactory getInstance() { return SingletonHolder.instance; }

  public static ThumbnailFactory createHolder() {
    return new ThumbnailFactory();
  }

  @Override
  public ThumbnailFactory get() {
    return createHolder();
  }

  /**
   * The JVM initialises this class on the first getInstance() call, so the instance is created
   * lazily and only once.
   */
  private abstract static class SingletonHolder {
    private static final SingletonFactory instance = new SingletonFactory();
  }
}
