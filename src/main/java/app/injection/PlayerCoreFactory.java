/*
 * Dagger-style factory for DateRangeSourceImpl: eight providers are stored at construction, and
 * each get() resolves all of them, casts each result to the matching constructor parameter type
 * and passes them in order to the static create. A second static create wraps eleven providers in
 * a lambda Factory that builds a MediaSourceCreator the same way. The stored Providers are raw, so
 * a provider yielding the wrong type only fails with ClassCastException once get() runs. What each
 * slot must supply is fixed by its cast; for example, dispatcherProvider must yield an
 * HlsPlaylistLoaderFactory.
 */
package app.injection;

import app.scope.ScopeFactory;

import player.state.ExtendedStateStore;

import app.events.EventEmitter4;

import app.hls.TrackFilter;

import app.playback3.PlayerController;

import app.errors.SourceDeficiencyService;

import dagger.internal.Factory;

import javax.inject.Provider;

import activeperiod.DownloadQualityListener;
import android.os.Handler;
import app.playback3.FallbackStatusLoadErrorPolicy;
import app.playback4.PlaylistSources;
import app.playback5.MediaSourceListener;
import app.source3.AdBuffetFallback;
import app.source3.DrmLicenseUpdateTask;
import app.source3.MediaSourceCreator;
import app.source3.MediaSourceFactories;
import com.bitmovin.player.api.PlayerConfig;

public final class PlayerCoreFactory implements Factory {
    /**
     * Field order matches the constructor and create argument order, which get() relies on.
     */
    private final Provider nameProvider;

    private final Provider configProvider;

    private final Provider scheduleProvider;

    private final Provider sessionProvider;

    private final Provider storageProvider;

    private final Provider clientProvider;

    private final Provider dispatcherProvider;

    private final Provider loggerProvider;

    public PlayerCoreFactory(Provider nameProvider, Provider configProvider,
                             Provider scheduleProvider, Provider sessionProvider, Provider storageProvider,
                             Provider clientProvider, Provider dispatcherProvider,
                             Provider loggerProvider) {
        this.nameProvider = nameProvider;
        this.configProvider = configProvider;
        this.scheduleProvider = scheduleProvider;
        this.sessionProvider = sessionProvider;
        this.storageProvider = storageProvider;
        this.clientProvider = clientProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Direct construction path without providers; arguments go in the same order to
     * DateRangeSourceImpl.
     */
    public static DateRangeSourceImpl create(String nameProvider, ScopeFactory configProvider,
                                             ExtendedStateStore scheduleProvider, EventEmitter4 sessionProvider,
                                             PlayerController storageProvider, TrackFilter clientProvider,
                                             HlsPlaylistLoaderFactory dispatcherProvider, SourceDeficiencyService loggerProvider) {
        return new DateRangeSourceImpl(nameProvider, configProvider, scheduleProvider, sessionProvider, storageProvider, clientProvider, dispatcherProvider, loggerProvider);
    }

    /**
     * The source's media source creator, as the source graph calls for it: a new MediaSourceCreator per get().
     */
    public static Factory create(Provider sourceId, Provider config, Provider handler, Provider sources, Provider mediaSourceListener, Provider dataSources, Provider mediaSources, Provider subtitleSources, Provider downloadQuality, Provider loadErrorPolicy, Provider store) {
        // Providers are queried inside the lambda, so nothing is resolved until the returned
        // factory's get() runs, each call resolves afresh, and cast failures surface only then.
        return () -> new MediaSourceCreator((String) sourceId.get(), (PlayerConfig) config.get(), (Handler) handler.get(), (PlaylistSources) sources.get(), (MediaSourceListener) mediaSourceListener.get(), (AdBuffetFallback) dataSources.get(), (MediaSourceFactories) mediaSources.get(), (DrmLicenseUpdateTask) subtitleSources.get(), (DownloadQualityListener) downloadQuality.get(), (FallbackStatusLoadErrorPolicy) loadErrorPolicy.get(), (ExtendedStateStore) store.get());
    }

    /**
     * Static alternative to the constructor, taking the same providers in the same order.
     */
    public static PlayerCoreFactory of(Provider nameProvider, Provider configProvider,
                                       Provider scheduleProvider, Provider sessionProvider, Provider storageProvider,
                                       Provider clientProvider, Provider dispatcherProvider,
                                       Provider loggerProvider) {
        return new PlayerCoreFactory(nameProvider, configProvider, scheduleProvider, sessionProvider, storageProvider, clientProvider, dispatcherProvider, loggerProvider);
    }

    @Override
    public DateRangeSourceImpl get() {
        // All eight providers are queried on each call, so providers that create new instances
        // give each DateRangeSourceImpl its own dependencies.
        return create((String) nameProvider.get(), (ScopeFactory) configProvider.get(), (ExtendedStateStore) scheduleProvider.get(), (EventEmitter4) sessionProvider.get(), (PlayerController) storageProvider.get(), (TrackFilter) clientProvider.get(), (HlsPlaylistLoaderFactory) dispatcherProvider.get(), (SourceDeficiencyService) loggerProvider.get());
    }
}
