/*
 * A Dagger factory. Each get() asks the held Provider for a value, casts it to ThumbnailProvider
 * and wraps it in a new DashThumbnailLoader, so nothing is cached between calls. The static create
 * method and the constructor give the same result.
 */
package dash.thumbnail;

import app.thumbnail.ThumbnailProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's DASH thumbnail loader for the component: a new DashThumbnailLoader per get().
 */
public final class DashThumbnailFactory implements Factory<DashThumbnailLoader> {
    private final Provider thumbnailProvider;

    public DashThumbnailFactory(Provider thumbnailProvider) {
        this.thumbnailProvider = thumbnailProvider;
    }

    public static DashThumbnailFactory create(Provider thumbnailProvider) {
        return new DashThumbnailFactory(thumbnailProvider);
    }

    @Override
    public DashThumbnailLoader get() {
        return new DashThumbnailLoader((ThumbnailProvider) thumbnailProvider.get());
    }
}
