/*
 * Dagger factory for BitmovinCastPlayer with six dependencies: a CastContext, an Android Handler,
 * an EventEmitter3, PlaylistSources, a CastEventRelay and a SourceManager. create keeps the
 * providers unresolved; get resolves all six in constructor order and passes them to newInstance,
 * so each get() builds a separate player.
 */
package app.cast;

import android.os.Handler;

import com.google.android.gms.cast.framework.CastContext;
import app.events.EventEmitter3;
import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlayerControllerFactory implements Factory {
    private final Provider castContext;
    private final Provider handler;
    private final Provider eventEmitter;
    private final Provider playlistSources;
    private final Provider castEventRelay;
    private final Provider sourceManager;

    public PlayerControllerFactory(Provider castContext, Provider handler, Provider eventEmitter, Provider playlistSources, Provider castEventRelay, Provider sourceManager) {
        this.castContext = castContext;
        this.handler = handler;
        this.eventEmitter = eventEmitter;
        this.playlistSources = playlistSources;
        this.castEventRelay = castEventRelay;
        this.sourceManager = sourceManager;
    }

    /**
     * Direct construction path for callers that already hold the resolved dependencies; the
     * arguments go to the constructor in the order received.
     */
    public static BitmovinCastPlayer newInstance(CastContext castContext0, Handler handler0, EventEmitter3 eventEmitter30, PlaylistSources playlistSources0, CastEventRelay castEventRelay0, SourceManager sourceManager0) {
        return new BitmovinCastPlayer(castContext0, handler0, eventEmitter30, playlistSources0, castEventRelay0, sourceManager0);
    }

    public static PlayerControllerFactory create(Provider provider0, Provider provider1, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new PlayerControllerFactory(provider0, provider1, provider2, provider3, provider4, provider5);
    }

    @Override
    public BitmovinCastPlayer get() {
        // Each provider is read once per call and cast by position, so the order of arguments
        // given to create must follow the field order here.
        return PlayerControllerFactory.newInstance(((CastContext)this.castContext.get()), ((Handler)this.handler.get()), ((EventEmitter3)this.eventEmitter.get()), ((PlaylistSources)this.playlistSources.get()), ((CastEventRelay)this.castEventRelay.get()), ((SourceManager)this.sourceManager.get()));
    }
}
