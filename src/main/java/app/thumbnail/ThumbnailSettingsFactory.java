package app.thumbnail;

import dagger.internal.Factory;

/**
 * The playlist's thumbnail tile factory for the component: a new ThumbnailFactory per get().
 */
public final class ThumbnailSettingsFactory implements Factory<ThumbnailFactory> {
    public static ThumbnailSettingsFactory create() {
        return new ThumbnailSettingsFactory();
    }

    @Override
    public ThumbnailFactory get() {
        return new ThumbnailFactory();
    }
}
