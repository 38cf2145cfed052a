/*
 * Dagger factory that builds an AdPlaybackControls from a SessionStore, an EventEmitter3, a
 * LatencyController and PlaybackControls. get() draws a fresh value from each of the four
 * providers on every call and hands them to the static createSession, so every call returns a
 * separate instance. createSession passes its arguments to the constructor by position, so
 * changing the order means changing both places.
 */
package ad.playback;

import app.events.EventEmitter3;
import app.live.LatencyController;
import app.playback4.PlaybackControls;
import player.state.SessionStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdSessionProvider implements Factory<AdPlaybackControls> {
    /**
     * The provider names say nothing about their types: dataProvider supplies the SessionStore and
     * loaderProvider the PlaybackControls, so wire them by type.
     */
    private final Provider<SessionStore> dataProvider;
    private final Provider<EventEmitter3> sessionProvider;
    private final Provider<LatencyController> bridgeProvider;
    private final Provider<PlaybackControls> loaderProvider;

    public AdSessionProvider(Provider<SessionStore> dataProvider, Provider<EventEmitter3> sessionProvider, Provider<LatencyController> bridgeProvider, Provider<PlaybackControls> loaderProvider) {
        this.dataProvider = dataProvider;
        this.sessionProvider = sessionProvider;
        this.bridgeProvider = bridgeProvider;
        this.loaderProvider = loaderProvider;
    }

    @Override
    public AdPlaybackControls get() {
        return createSession(this.dataProvider.get(), this.sessionProvider.get(), this.bridgeProvider.get(), this.loaderProvider.get());
    }

    public static AdSessionProvider create(Provider<SessionStore> dataProvider, Provider<EventEmitter3> sessionProvider, Provider<LatencyController> bridgeProvider, Provider<PlaybackControls> loaderProvider) {
        return new AdSessionProvider(dataProvider, sessionProvider, bridgeProvider, loaderProvider);
    }

    public static AdPlaybackControls createSession(SessionStore dataSnapshot, EventEmitter3 sessionController, LatencyController bridge, PlaybackControls loader) {
        return new AdPlaybackControls(dataSnapshot, sessionController, bridge, loader);
    }
}
