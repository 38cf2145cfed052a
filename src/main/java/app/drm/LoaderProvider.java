/*
 * Dagger factory that builds a DrmSessionManagerProvider from a session manager cache, an Android
 * Context, player settings and an event emitter. get() resolves each of the four providers on
 * every call and passes the values to createInstance, so it produces a new instance each time.
 * createProvider and createInstance are the static entry points used to wire the factory or to
 * build the object directly.
 */
package app.drm;

import android.content.Context;

import app.events.EventEmitter3;
import app.playback4.PlayerSettings;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoaderProvider implements Factory {
    private final Provider contextProvider;
    private final Provider drmSessionManagerCacheProvider;
    private final Provider eventEmitterProvider;
    private final Provider settingsProvider;

    public LoaderProvider(Provider drmSessionManagerCacheProvider, Provider contextProvider, Provider settingsProvider, Provider eventEmitterProvider) {
        this.drmSessionManagerCacheProvider = drmSessionManagerCacheProvider;
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static DrmSessionManagerProvider createInstance(DrmSessionManagerCache drmSessionManagerCache, Context context, PlayerSettings playerSettings, EventEmitter3 eventEmitter3) {
        return new DrmSessionManagerProvider(drmSessionManagerCache, context, playerSettings, eventEmitter3);
    }

    public static LoaderProvider createProvider(Provider drmSessionManagerCacheProvider, Provider contextProvider, Provider settingsProvider, Provider eventEmitterProvider) {
        return new LoaderProvider(drmSessionManagerCacheProvider, contextProvider, settingsProvider, eventEmitterProvider);
    }

    @Override // javax.inject.Provider
    public DrmSessionManagerProvider get() {
        // The casts follow the constructor's parameter order, and the raw providers must supply
        // those types in that order, or this call throws a ClassCastException.
        return createInstance((DrmSessionManagerCache) this.drmSessionManagerCacheProvider.get(), (Context) this.contextProvider.get(), (PlayerSettings) this.settingsProvider.get(), (EventEmitter3) this.eventEmitterProvider.get());
    }
}
