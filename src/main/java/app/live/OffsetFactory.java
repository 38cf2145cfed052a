/*
 * Dagger factory for PlaybackTimeSync, which takes a ScopeFactory, the SessionStore and two
 * PlaybackTimeSource instances; newProvider stores four providers, and get resolves them on each
 * call to build a new sync object.
 */
package app.live;

import app.scope.ScopeFactory;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OffsetFactory implements Factory {
    private final Provider scopeFactory;
    private final Provider sessionStore;
    private final Provider localPlaybackTimeSource;
    private final Provider remotePlaybackTimeSource;

    /**
     * The third and fourth providers both supply PlaybackTimeSource, so passing them in swapped
     * order causes no cast error; the third always becomes the first PlaybackTimeSource argument
     * of the constructor.
     */
    public OffsetFactory(Provider scopeFactory, Provider sessionStore, Provider localPlaybackTimeSource, Provider remotePlaybackTimeSource) {
        this.scopeFactory = scopeFactory;
        this.sessionStore = sessionStore;
        this.localPlaybackTimeSource = localPlaybackTimeSource;
        this.remotePlaybackTimeSource = remotePlaybackTimeSource;
    }

    public static PlaybackTimeSync newInstance(ScopeFactory scopeFactory0, SessionStore sessionStore0, PlaybackTimeSource playbackTimeSource0, PlaybackTimeSource playbackTimeSource1) {
        return new PlaybackTimeSync(scopeFactory0, sessionStore0, playbackTimeSource0, playbackTimeSource1);
    }

    public static OffsetFactory newProvider(Provider provider0, Provider provider1, Provider provider2, Provider provider3) {
        return new OffsetFactory(provider0, provider1, provider2, provider3);
    }

    @Override
    public PlaybackTimeSync get() {
        return OffsetFactory.newInstance(((ScopeFactory)this.scopeFactory.get()), ((SessionStore)this.sessionStore.get()), ((PlaybackTimeSource)this.localPlaybackTimeSource.get()), ((PlaybackTimeSource)this.remotePlaybackTimeSource.get()));
    }
}
