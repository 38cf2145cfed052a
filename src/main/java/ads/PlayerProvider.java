/*
 * Dagger factory that produces an AdSessionFactory from seven injected providers. get reads each
 * provider once per call, casts the results to the types of provideInstance's parameters in order,
 * and builds a new AdSessionFactory, so every call yields a separate instance. create is a static
 * equivalent of the constructor.
 */
package ads;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;

import app.events.EventEmitter3;
import app.live.LatencyController;
import app.playback4.PlaybackControls;
import app.scope.ScopeFactory;
import player.state.SessionStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerProvider implements Factory<AdSessionFactory> {
    /**
     * Raw Provider fields that are matched to provideInstance parameters by position, not by name:
     * networkProvider feeds the EventEmitter3 argument and configProvider feeds the PlayerConfig
     * one.
     */
    private final Provider networkProvider;
    private final Provider dataSourceProvider;
    private final Provider drmProvider;
    private final Provider bandwidthProvider;
    private final Provider eventHandlerProvider;
    private final Provider handlerProvider;
    private final Provider configProvider;

    public PlayerProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7) {
        this.networkProvider = provider;
        this.dataSourceProvider = provider2;
        this.drmProvider = provider3;
        this.bandwidthProvider = provider4;
        this.eventHandlerProvider = provider5;
        this.handlerProvider = provider6;
        this.configProvider = provider7;
    }

    public static PlayerProvider create(Provider networkProvider, Provider dataSourceProvider, Provider drmProvider, Provider bandwidthProvider, Provider eventHandlerProvider,
                                        Provider handlerProvider, Provider configProvider) {
        return new PlayerProvider(networkProvider, dataSourceProvider, drmProvider, bandwidthProvider, eventHandlerProvider,
                handlerProvider, configProvider);
    }

    /**
     * Builds the factory directly without Dagger, passing the arguments to the AdSessionFactory
     * constructor in the same order.
     */
    public static AdSessionFactory provideInstance(EventEmitter3 eventEmitter, LatencyController latencyController, SessionStore sessionStore, ScopeFactory scopeFactory,
                                                   PlaybackControls playbackControls, Handler handler, PlayerConfig config) {
        return new AdSessionFactory(eventEmitter, latencyController, sessionStore, scopeFactory, playbackControls,
                handler, config);
    }

    @Override
    public AdSessionFactory get() {
        // If a provider yields a type other than its cast, get throws ClassCastException; for
        // example, the fourth provider must yield a ScopeFactory.
        return provideInstance((EventEmitter3) this.networkProvider.get(), (LatencyController) this.dataSourceProvider.get(), (SessionStore) this.drmProvider.get(),
                (ScopeFactory) this.bandwidthProvider.get(), (PlaybackControls) this.eventHandlerProvider.get(), (Handler) this.handlerProvider.get(),
                (PlayerConfig) this.configProvider.get());
    }
}
