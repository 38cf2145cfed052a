/*
 * Dagger factory that assembles a PlaybackEventBridge from five providers, which supply a
 * ScopeFactory, a SessionStore, a PlaylistSources, an EventEmitter3 and a PlayerController. Each
 * get() reads every provider once and builds a new bridge, caching nothing. The newProvider and
 * createComponent methods let generated code make the factory or the bridge directly.
 */
package activeperiod;

import app.events.EventEmitter3;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import player.state.SessionStore;

public final class PlayerComponentProvider implements dagger.internal.Factory {
    private final javax.inject.Provider dispatcherProvider;
    private final javax.inject.Provider loaderProvider;
    private final javax.inject.Provider clockProvider;
    private final javax.inject.Provider cacheProvider;
    private final javax.inject.Provider listenerProvider;

    public PlayerComponentProvider(javax.inject.Provider dispatcherProvider, javax.inject.Provider loaderProvider, javax.inject.Provider clockProvider, javax.inject.Provider cacheProvider, javax.inject.Provider listenerProvider) {
        this.dispatcherProvider = dispatcherProvider;
        this.loaderProvider = loaderProvider;
        this.clockProvider = clockProvider;
        this.cacheProvider = cacheProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public PlaybackEventBridge get() {
        // Each raw value is cast to the slot it fills, e.g. loaderProvider supplies the
        // SessionStore and clockProvider the PlaylistSources. A wrong binding throws
        // ClassCastException here.
        return createComponent((ScopeFactory) dispatcherProvider.get(), (SessionStore) loaderProvider.get(), (PlaylistSources) clockProvider.get(), (EventEmitter3) cacheProvider.get(), (PlayerController) listenerProvider.get());
    }

    public static PlayerComponentProvider newProvider(javax.inject.Provider dispatcherProvider, javax.inject.Provider loaderProvider, javax.inject.Provider clockProvider, javax.inject.Provider cacheProvider, javax.inject.Provider listenerProvider) {
        return new PlayerComponentProvider(dispatcherProvider, loaderProvider, clockProvider, cacheProvider, listenerProvider);
    }

    /**
     * Arguments reach the PlaybackEventBridge constructor unchanged and in the same order.
     */
    public static PlaybackEventBridge createComponent(ScopeFactory dispatcher, SessionStore loader, PlaylistSources clock, EventEmitter3 cache, PlayerController listener) {
        return new PlaybackEventBridge(dispatcher, loader, clock, cache, listener);
    }
}
