package ads;

import android.os.Handler;

import com.bitmovin.player.api.PlayerConfig;

import app.events.EventEmitter3;
import app.live.LatencyController;
import app.playback4.PlaybackControls;
import app.scope.ScopeFactory;
import player.state.SessionStore;

import sl.b_2;

import tl.a_2;

/**
 * Factory that builds an AdSessionFactory from seven providers, pulling a fresh value from each on
 * every call to get().
 */
public final class PlayerProvider implements b_2 {
    private final a_2 networkProvider;
    private final a_2 dataSourceProvider;
    private final a_2 drmProvider;
    private final a_2 bandwidthProvider;
    private final a_2 eventHandlerProvider;
    private final a_2 handlerProvider;
    private final a_2 configProvider;

    /**
     * Arguments are stored in order; their position must match the order provideInstance expects,
     * since get() casts each result to a fixed type.
     */
    public PlayerProvider(a_2 provider, a_2 provider2, a_2 provider3, a_2 provider4, a_2 provider5, a_2 provider6, a_2 provider7) {
        this.networkProvider = provider;
        this.dataSourceProvider = provider2;
        this.drmProvider = provider3;
        this.bandwidthProvider = provider4;
        this.eventHandlerProvider = provider5;
        this.handlerProvider = provider6;
        this.configProvider = provider7;
    }

    public static PlayerProvider create(a_2 networkProvider, a_2 dataSourceProvider, a_2 drmProvider, a_2 bandwidthProvider, a_2 eventHandlerProvider,
                                        a_2 handlerProvider, a_2 configProvider) {
        return new PlayerProvider(networkProvider, dataSourceProvider, drmProvider, bandwidthProvider, eventHandlerProvider,
                handlerProvider, configProvider);
    }

    /**
     * Builds the instance directly from resolved dependencies; get() delegates here after
     * unwrapping the providers.
     */
    public static AdSessionFactory provideInstance(EventEmitter3 eventEmitter, LatencyController latencyController, SessionStore sessionStore, ScopeFactory scopeFactory,
                                                   PlaybackControls playbackControls, Handler handler, PlayerConfig config) {
        return new AdSessionFactory(eventEmitter, latencyController, sessionStore, scopeFactory, playbackControls,
                handler, config);
    }

    @Override
    public AdSessionFactory get() {
        return provideInstance((EventEmitter3) this.networkProvider.get(), (LatencyController) this.dataSourceProvider.get(), (SessionStore) this.drmProvider.get(),
                (ScopeFactory) this.bandwidthProvider.get(), (PlaybackControls) this.eventHandlerProvider.get(), (Handler) this.handlerProvider.get(),
                (PlayerConfig) this.configProvider.get());
    }
}
