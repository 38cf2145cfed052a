/*
 * Dagger factory for LivePlaybackTracker, which takes the SessionStore, a PlayerController, a
 * TimeSource, a ScopeFactory, the PlayerConfig and PlaylistSources. create keeps six providers;
 * get resolves them in that order on every call and passes them to newInstance, so each get()
 * builds a new tracker.
 */
package app.live;

import com.bitmovin.player.api.PlayerConfig;

import app.hls.TimeSource;
import app.playback3.PlayerController;
import app.playback4.PlaylistSources;
import app.scope.ScopeFactory;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LiveStreamFactory implements Factory {
    private final Provider sessionStore;
    private final Provider playerController;
    private final Provider timeSource;
    private final Provider scopeFactory;
    private final Provider playerConfig;
    private final Provider playlistSources;

    /**
     * Provider order here must match the constructor order of LivePlaybackTracker, because get
     * casts each provider by position and a mismatch throws ClassCastException.
     */
    public LiveStreamFactory(Provider sessionStore, Provider playerController, Provider timeSource, Provider scopeFactory, Provider playerConfig, Provider playlistSources) {
        this.sessionStore = sessionStore;
        this.playerController = playerController;
        this.timeSource = timeSource;
        this.scopeFactory = scopeFactory;
        this.playerConfig = playerConfig;
        this.playlistSources = playlistSources;
    }

    /**
     * Bypasses the providers for callers that already hold all six dependencies.
     */
    public static LivePlaybackTracker newInstance(SessionStore sessionStore0, PlayerController playerController0, TimeSource timeSource0, ScopeFactory scopeFactory0, PlayerConfig playerConfig0, PlaylistSources playlistSources0) {
        return new LivePlaybackTracker(sessionStore0, playerController0, timeSource0, scopeFactory0, playerConfig0, playlistSources0);
    }

    public static LiveStreamFactory create(Provider provider0, Provider provider1, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new LiveStreamFactory(provider0, provider1, provider2, provider3, provider4, provider5);
    }

    @Override
    public LivePlaybackTracker get() {
        return LiveStreamFactory.newInstance(((SessionStore)this.sessionStore.get()), ((PlayerController)this.playerController.get()), ((TimeSource)this.timeSource.get()), ((ScopeFactory)this.scopeFactory.get()), ((PlayerConfig)this.playerConfig.get()), ((PlaylistSources)this.playlistSources.get()));
    }
}
