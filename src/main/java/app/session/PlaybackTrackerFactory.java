/*
 * Dagger factory that makes a DrmSessionProvider for one source out of the source id, player
 * config, session store, playlist sources, DRM session manager factory and event emitter. The
 * component calls create once with the six providers. Each get() then reads every provider again
 * and builds a new DrmSessionProvider, so sharing comes only from the providers' scoping.
 */
package app.session;

import app.drm.DrmSessionManagerFactory;
import app.events.EventEmitter4;
import app.playback4.PlaylistSources;
import app.playback5.DrmSessionProvider;
import com.bitmovin.player.api.PlayerConfig;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's DRM session provider for the component: a new DrmSessionProvider per get().
 */
public final class PlaybackTrackerFactory implements Factory<DrmSessionProvider> {
    /**
     * Fields hold the providers in constructor order; their raw type leaves all type checks to the
     * casts in get().
     */
    private final Provider sourceIdProvider;
    private final Provider configProvider;
    private final Provider storeProvider;
    private final Provider sourcesProvider;
    private final Provider drmFactoryProvider;
    private final Provider eventEmitterProvider;

    public PlaybackTrackerFactory(Provider sourceIdProvider, Provider configProvider, Provider storeProvider, Provider sourcesProvider, Provider drmFactoryProvider, Provider eventEmitterProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.configProvider = configProvider;
        this.storeProvider = storeProvider;
        this.sourcesProvider = sourcesProvider;
        this.drmFactoryProvider = drmFactoryProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static PlaybackTrackerFactory create(Provider sourceIdProvider, Provider configProvider, Provider storeProvider, Provider sourcesProvider, Provider drmFactoryProvider, Provider eventEmitterProvider) {
        return new PlaybackTrackerFactory(sourceIdProvider, configProvider, storeProvider, sourcesProvider, drmFactoryProvider, eventEmitterProvider);
    }

    @Override
    public DrmSessionProvider get() {
        // The casts follow the field order, so a provider bound to another type throws
        // ClassCastException here.
        return new DrmSessionProvider((String) sourceIdProvider.get(), (PlayerConfig) configProvider.get(), (SessionStore) storeProvider.get(), (PlaylistSources) sourcesProvider.get(), (DrmSessionManagerFactory) drmFactoryProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
