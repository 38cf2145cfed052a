package app.tracks;

import app.errors.SourceDeficiencyService;
import app.events.EventEmitter4;
import app.hls.TrackFilter;
import app.injection.DateRangeSourceImpl;
import app.injection.HlsPlaylistLoaderFactory;
import app.playback3.PlayerController;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's date ranges for the component: a new DateRangeSourceImpl per get().
 */
public final class TrackTranslatorFactory implements Factory<DateRangeSourceImpl> {
    private final Provider sourceIdProvider;
    private final Provider scopeProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    private final Provider controllerProvider;
    private final Provider trackFilterProvider;
    private final Provider loaderFactoryProvider;
    private final Provider deficiencyProvider;

    public TrackTranslatorFactory(Provider sourceIdProvider, Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider, Provider trackFilterProvider, Provider loaderFactoryProvider, Provider deficiencyProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.controllerProvider = controllerProvider;
        this.trackFilterProvider = trackFilterProvider;
        this.loaderFactoryProvider = loaderFactoryProvider;
        this.deficiencyProvider = deficiencyProvider;
    }

    public static TrackTranslatorFactory create(Provider sourceIdProvider, Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider, Provider controllerProvider, Provider trackFilterProvider, Provider loaderFactoryProvider, Provider deficiencyProvider) {
        return new TrackTranslatorFactory(sourceIdProvider, scopeProvider, storeProvider, eventEmitterProvider, controllerProvider, trackFilterProvider, loaderFactoryProvider, deficiencyProvider);
    }

    @Override
    public DateRangeSourceImpl get() {
        return new DateRangeSourceImpl((String) sourceIdProvider.get(), (ScopeFactory) scopeProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (PlayerController) controllerProvider.get(), (TrackFilter) trackFilterProvider.get(), (HlsPlaylistLoaderFactory) loaderFactoryProvider.get(), (SourceDeficiencyService) deficiencyProvider.get());
    }
}
