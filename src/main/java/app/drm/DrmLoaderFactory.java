package app.drm;

import android.content.Context;
import app.events.EventEmitter3;
import app.playback4.PlayerSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's DRM session manager factory for the component: a new DrmSessionManagerProvider per get().
 */
public final class DrmLoaderFactory implements Factory<DrmSessionManagerProvider> {
    private final Provider cacheProvider;
    private final Provider contextProvider;
    private final Provider settingsProvider;
    private final Provider eventEmitterProvider;

    public DrmLoaderFactory(Provider cacheProvider, Provider contextProvider, Provider settingsProvider, Provider eventEmitterProvider) {
        this.cacheProvider = cacheProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static DrmLoaderFactory create(Provider cacheProvider, Provider contextProvider, Provider settingsProvider, Provider eventEmitterProvider) {
        return new DrmLoaderFactory(cacheProvider, contextProvider, settingsProvider, eventEmitterProvider);
    }

    @Override
    public DrmSessionManagerProvider get() {
        return new DrmSessionManagerProvider((DrmSessionManagerCache) cacheProvider.get(), (Context) contextProvider.get(), (PlayerSettings) settingsProvider.get(), (EventEmitter3) eventEmitterProvider.get());
    }
}
