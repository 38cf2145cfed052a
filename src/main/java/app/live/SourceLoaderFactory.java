/*
 * Dagger factory for PlaybackTimeReporter, which takes a ScopeFactory, the SessionStore, the
 * PlayerConfig and an EventEmitter3; newProvider stores four providers, and get resolves them in
 * that order to build a new reporter on each call.
 */
package app.live;

import com.bitmovin.player.api.PlayerConfig;

import app.events.EventEmitter3;
import app.scope.ScopeFactory;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SourceLoaderFactory implements Factory {
    private final Provider scopeFactory;
    private final Provider sessionStore;
    private final Provider playerConfig;
    private final Provider eventEmitter;

    public SourceLoaderFactory(Provider scopeFactory, Provider sessionStore, Provider playerConfig, Provider eventEmitter) {
        this.scopeFactory = scopeFactory;
        this.sessionStore = sessionStore;
        this.playerConfig = playerConfig;
        this.eventEmitter = eventEmitter;
    }

    public static PlaybackTimeReporter newInstance(ScopeFactory scopeFactory0, SessionStore sessionStore0, PlayerConfig playerConfig0, EventEmitter3 eventEmitter30) {
        return new PlaybackTimeReporter(scopeFactory0, sessionStore0, playerConfig0, eventEmitter30);
    }

    public static SourceLoaderFactory newProvider(Provider provider0, Provider provider1, Provider provider2, Provider provider3) {
        return new SourceLoaderFactory(provider0, provider1, provider2, provider3);
    }

    @Override
    public PlaybackTimeReporter get() {
        // Java evaluates these arguments left to right, so providers are resolved in field order
        // and a failing cast stops the later ones from being called.
        return SourceLoaderFactory.newInstance(((ScopeFactory)this.scopeFactory.get()), ((SessionStore)this.sessionStore.get()), ((PlayerConfig)this.playerConfig.get()), ((EventEmitter3)this.eventEmitter.get()));
    }
}
