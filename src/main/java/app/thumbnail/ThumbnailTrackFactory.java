/*
 * Dagger factory shared as one instance, held by a nested class that loads on the first
 * getInstance() call; every get() or createTracker() returns a new ThumbnailTimelineStore, so
 * callers never share a store.
 */
package app.thumbnail;

public final class ThumbnailTrackFactory implements dagger.internal.Factory<ThumbnailTimelineStore> {
  public static ThumbnailTrackFactory getInstance() {
    return ThumbnailTrackFactory.InstanceHolder.instance;
  }

  public static ThumbnailTimelineStore createTracker() {
    return new ThumbnailTimelineStore();
  }

  @Override
  public ThumbnailTimelineStore get() {
    return createTracker();
  }

  private static abstract class InstanceHolder {
    private static final ThumbnailTrackFactory instance = new ThumbnailTrackFactory();
  }
}
