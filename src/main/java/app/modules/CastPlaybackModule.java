/*
 * Builds the cast-side playback objects, several of which take the outputs of other methods here
 * as inputs. SourceManager feeds CastEventRelay, CastMessagingService, CastSourceLoader and
 * CastPlayer, and the relay also feeds the messaging service. Messaging feeds the time source, the
 * latency controller, both track syncs, the cast PlaybackControls and CastPlayer. CastPlayer, the
 * loader and the local controls then feed RemotePlaybackController. No method checks any input
 * other than the context, so a null input from elsewhere goes into the constructor as it is.
 */
package app.modules;

import android.os.Handler;
import app.audio.AudioQualityService;
import app.audio.CastAudioTrackSync;
import app.cast.BitmovinCastPlayer;
import app.cast.CastEventRelay;
import app.cast.CastItemTracker;
import app.cast.CastMediaLoader;
import app.cast.CastMessageBinding;
import app.cast.CastMessagingService;
import app.cast.CastSessionManager;
import app.cast.CastSourceLoader;
import app.cast.CastStopHandler;
import app.cast.CastStoreSync;
import app.cast.RemotePlaybackController;
import app.cast.SourceManager;
import app.cast.StreamListener;
import app.events.CastEventEmitter;
import app.events.EventEmitter3;
import app.hls.ComponentFactory;
import app.live.CastPlaybackTimeProvider;
import app.live.CastTimeSync;
import app.live.LatencyController;
import app.live.PlaybackTimeSource;
import app.playback4.CastPlayer;
import app.playback4.CastPlayer2;
import app.playback4.PlaybackControls;
import app.playback4.PlayerAdapter;
import app.playback4.PlayerSettings;
import app.playback4.PlaylistSources;
import app.quality.VideoQualityService;
import app.scope.ScopeFactory;
import app.subtitle2.CastSubtitleSync;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import com.google.android.gms.cast.framework.CastContext;
import player.state.SessionStore;
import playlist.Playlist2;
import playlist.TransitionObserver;

/**
 * Every method here returns null when the player has no cast context.
 */
public final class CastPlaybackModule {
  /**
   * The factories using these methods skip null checks, so without casting these nulls reach injection sites.
   */
  public final StreamListener provideStreamListener(CastContext castContext, EventEmitter3 eventEmitter, TransitionObserver transitions) {
    // The emitter and the transition observer go to a CastStopHandler, which is returned under the
    // StreamListener type. The context is only tested.
    if (castContext != null) return new CastStopHandler(eventEmitter, transitions);
    return null;
  }

  public final RemotePlaybackController provideRemotePlaybackController(CastContext castContext, SessionStore store, EventEmitter3 eventEmitter, PlaylistSources sources, Playlist2 playlist, PlaybackControls localControls, PlayerAdapter localPlayer, CastSourceLoader loader, CastPlayer remotePlayer, CastEventEmitter castEventEmitter) {
    // The context is tested but not passed on. The controller receives the other nine arguments in
    // the order this method takes them.
    if (castContext != null) return new RemotePlaybackController(store, eventEmitter, sources, playlist, localControls, localPlayer, loader, remotePlayer, castEventEmitter);
    return null;
  }

  public final PlaybackControls providePlaybackControls(CastContext castContext, SessionStore store, PlaylistSources sources, CastSourceLoader loader, CastMessagingService messaging, Handler mainHandler, EventEmitter3 eventEmitter, PlayerSettings settings, LatencyController timeSync) {
    // Builds a CastPlayer2 from eight arguments, including the context, then binds it to the
    // latency controller through CastPlayerControlsFactory.provideResult. That call throws if
    // bindPlaybackService returns null, so this method returns null only for a null context.
    if (castContext != null) return CastPlayerControlsFactory.provideResult(new CastPlayer2(store, sources, loader, castContext, messaging, mainHandler, eventEmitter, settings), timeSync);
    return null;
  }

  public final PlaybackTimeSource providePlaybackTimeSource(CastContext castContext, CastMessagingService messaging) {
    if (castContext != null) return new CastPlaybackTimeProvider(messaging);
    return null;
  }

  public final CastPlayer provideCastPlayer(CastContext castContext, SessionStore store, CastMessagingService messaging, EventEmitter3 eventEmitter, PlayerSettings settings, LatencyController timeSync, PlaybackTimeSource timeSource, PlaybackControls controls, VideoQualityService videoQualities, AudioQualityService audioQualities, LowLatencyApi lowLatency, VrApi vr, StreamListener streamListener, SourceManager sourceManager, CastEventRelay relay) {
    // A CastMessageBinding and a CastStoreSync are built on each call, each from the same store
    // and messaging service, and passed with the fifteen other arguments. Calling this method
    // twice therefore yields two separate bindings.
    if (castContext != null) return new CastPlayer(store, castContext, messaging, eventEmitter, settings, timeSync, timeSource, controls, videoQualities, audioQualities, new CastMessageBinding(store, messaging), new CastStoreSync(store, messaging), lowLatency, vr, streamListener, sourceManager, relay);
    return null;
  }

  public final CastAudioTrackSync provideCastAudioTrackSync(CastContext castContext, ScopeFactory scopeFactory, SessionStore store, CastMessagingService messaging) {
    // The audio sync here and the subtitle sync below are built from the same scope factory, store
    // and messaging triple.
    if (castContext != null) return new CastAudioTrackSync(scopeFactory, store, messaging);
    return null;
  }

  public final CastSubtitleSync provideCastSubtitleSync(CastContext castContext, ScopeFactory scopeFactory, SessionStore store, CastMessagingService messaging) {
    if (castContext != null) return new CastSubtitleSync(scopeFactory, store, messaging);
    return null;
  }

  public final CastSourceLoader provideCastSourceLoader(CastContext castContext, PlayerConfig playerConfig, ComponentFactory componentFactory, PlaylistSources sources, ScopeFactory scopeFactory, EventEmitter3 eventEmitter, SourceManager sourceManager) {
    // A new CastMediaLoader is created on each call from the component factory, the scope factory
    // and the emitter. The scope factory and the emitter reach the loader only through that media
    // loader.
    if (castContext != null) return new CastSourceLoader(playerConfig, componentFactory, sources, castContext, new CastMediaLoader(componentFactory, scopeFactory, eventEmitter), sourceManager);
    return null;
  }

  /** The cast player's own parts, one per playlist, shared by the methods above. */
  public final SourceManager provideSourceManager(CastContext castContext, PlaylistSources sources, SessionStore store, ScopeFactory scopeFactory) {
    if (castContext != null) return new CastSessionManager(castContext, sources, store, scopeFactory);
    return null;
  }

  public final CastEventRelay provideCastEventRelay(CastContext castContext, SourceManager sourceManager, StreamListener streamListener, CastEventEmitter castEventEmitter, EventEmitter3 eventEmitter, Handler mainHandler) {
    // A CastItemTracker is built from the source manager and the stream listener. The relay then
    // receives that tracker together with the context, both emitters and the handler.
    if (castContext != null) return new CastEventRelay(castContext, new CastItemTracker(sourceManager, streamListener), castEventEmitter, eventEmitter, mainHandler);
    return null;
  }

  public final CastMessagingService provideCastMessagingService(CastContext castContext, Handler mainHandler, EventEmitter3 eventEmitter, PlaylistSources sources, CastEventRelay relay, SourceManager sourceManager) {
    // The messaging service is a BitmovinCastPlayer built with the relay and the source manager,
    // so both must exist before messaging can.
    if (castContext != null) return new BitmovinCastPlayer(castContext, mainHandler, eventEmitter, sources, relay, sourceManager);
    return null;
  }

  public final LatencyController provideLatencyController(CastContext castContext, CastMessagingService messaging, EventEmitter3 eventEmitter, PlayerSettings settings) {
    if (castContext != null) return new CastTimeSync(messaging, eventEmitter, settings);
    return null;
  }
}
