package ad.playback;

import com.bitmovin.player.api.PlayerConfig;

import app.events.EventEmitter3;
import app.live.LatencyController;
import app.scope.ScopeFactory;
import ads.tracking.AdEventConsumer;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.vast.VastClient;

/**
 * Each get() pulls a fresh value from all nine providers and builds a new BitmovinAdFactory. Nothing is
 * cached, so every call yields a separate instance.
 */
public final class AdManagerProvider implements Factory<BitmovinAdFactory> {
    private final Provider<ScopeFactory> sourceProvider;
    private final Provider<LatencyController> storeProvider;
    private final Provider<EventEmitter3> timerProvider;
    private final Provider<MainContentPlayer> adControllerProvider;
    private final Provider<SessionStore> eventSinkProvider;
    private final Provider<VastClient> clockProvider;
    private final Provider<AdEventConsumer> loaderProvider;
    private final Provider<PlayerConfig> configProvider;
    private final Provider<AdSourceResolver> handlerProvider;

    /**
     * Field names do not match the types they hold (sourceProvider supplies ScopeFactory,
     * clockProvider supplies VastClient). Wire by type and keep this argument order identical to
     * BitmovinAdFactory's constructor.
     */
    public AdManagerProvider(Provider<ScopeFactory> sourceProvider, Provider<LatencyController> storeProvider, Provider<EventEmitter3> timerProvider, Provider<MainContentPlayer> adControllerProvider, Provider<SessionStore> eventSinkProvider, Provider<VastClient> clockProvider, Provider<AdEventConsumer> loaderProvider, Provider<PlayerConfig> configProvider, Provider<AdSourceResolver> handlerProvider) {
        this.sourceProvider = sourceProvider;
        this.storeProvider = storeProvider;
        this.timerProvider = timerProvider;
        this.adControllerProvider = adControllerProvider;
        this.eventSinkProvider = eventSinkProvider;
        this.clockProvider = clockProvider;
        this.loaderProvider = loaderProvider;
        this.configProvider = configProvider;
        this.handlerProvider = handlerProvider;
    }

    @Override
    public BitmovinAdFactory get() {
        return createManager(this.sourceProvider.get(), this.storeProvider.get(), this.timerProvider.get(), this.adControllerProvider.get(), this.eventSinkProvider.get(), this.clockProvider.get(), this.loaderProvider.get(), this.configProvider.get(), this.handlerProvider.get());
    }

    public static AdManagerProvider create(Provider<ScopeFactory> sourceProvider, Provider<LatencyController> storeProvider, Provider<EventEmitter3> timerProvider, Provider<MainContentPlayer> adControllerProvider, Provider<SessionStore> eventSinkProvider, Provider<VastClient> clockProvider, Provider<AdEventConsumer> loaderProvider, Provider<PlayerConfig> configProvider, Provider<AdSourceResolver> handlerProvider) {
        return new AdManagerProvider(sourceProvider, storeProvider, timerProvider, adControllerProvider, eventSinkProvider, clockProvider, loaderProvider, configProvider, handlerProvider);
    }

    /**
     * Static so callers that already hold the dependencies can build a BitmovinAdFactory without any
     * providers. The arguments go to the constructor positionally, so a reorder must happen in
     * both places.
     */
    public static BitmovinAdFactory createManager(ScopeFactory sourceFactory, LatencyController store, EventEmitter3 timer, MainContentPlayer adController, SessionStore eventSink, VastClient clock, AdEventConsumer loader, PlayerConfig config, AdSourceResolver handler) {
        return new BitmovinAdFactory(sourceFactory, store, timer, adController, eventSink, clock, loader, config, handler);
    }
}
