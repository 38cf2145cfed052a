/*
 * Builds CastPlayer instances from seventeen dependencies, among them the CastContext, the
 * CastMessagingService and other app.cast types, the SessionStore, the EventEmitter3 and the
 * Bitmovin LowLatencyApi and VrApi. The class implements sl.b_2 for CastPlayer and holds one
 * tl.a_2 per dependency. get() calls get() on each in field order and passes the results to the
 * static create, which calls the CastPlayer constructor. The static of method builds the factory
 * itself, and create can be called on its own with values that are already resolved.
 */
package app.playback4;

import app.cast.CastEventRelay;
import app.cast.CastMessageBinding;
import app.cast.CastMessagingService;
import app.cast.CastStoreSync;
import app.cast.SourceManager;
import app.cast.StreamListener;
import app.events.EventEmitter3;
import app.live.LatencyController;
import app.live.PlaybackTimeSource;
import app.quality.QualityService;
import castsession.CastContext;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import player.state.SessionStore;
import tracks.TrackService;

/**
 * The type argument of sl.b_2 is CastPlayer, and get() below is the override that returns it.
 */
public final class ModuleFactory implements sl.b_2<CastPlayer> {
  /**
   * Fields are final and set once by the constructor; each is read only in get(), so no dependency
   * is touched while the factory itself is being built.
   */
  private final tl.a_2<SessionStore> sessionStoreProvider;
  private final tl.a_2<CastContext> castContextProvider;
  private final tl.a_2<CastMessagingService> castMessagingServiceProvider;
  private final tl.a_2<EventEmitter3> eventEmitter3Provider;
  private final tl.a_2<PlayerSettings> playerSettingsProvider;
  private final tl.a_2<LatencyController> latencyControllerProvider;
  private final tl.a_2<PlaybackTimeSource> playbackTimeSourceProvider;
  /**
   * PlaybackControls is the interface declared in this package, so the CastPlayer is built against
   * whatever implementation this source yields.
   */
  private final tl.a_2<PlaybackControls> playbackControlsProvider;
  private final tl.a_2<QualityService> qualityServiceProvider;
  private final tl.a_2<TrackService> trackServiceProvider;
  private final tl.a_2<CastMessageBinding> castMessageBindingProvider;
  private final tl.a_2<CastStoreSync> castStoreSyncProvider;
  /**
   * LowLatencyApi and VrApi come from the Bitmovin player API and are handed through unchanged.
   */
  private final tl.a_2<LowLatencyApi> lowLatencyApiProvider;
  private final tl.a_2<VrApi> vrApiProvider;
  private final tl.a_2<StreamListener> streamListenerProvider;
  private final tl.a_2<SourceManager> sourceManagerProvider;
  private final tl.a_2<CastEventRelay> castEventRelayProvider;

  /**
   * No null checks are done here; whatever is passed is stored and used only when get() runs.
   */
  public ModuleFactory(tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<CastContext> castContextProvider, tl.a_2<CastMessagingService> castMessagingServiceProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlayerSettings> playerSettingsProvider, tl.a_2<LatencyController> latencyControllerProvider, tl.a_2<PlaybackTimeSource> playbackTimeSourceProvider, tl.a_2<PlaybackControls> playbackControlsProvider, tl.a_2<QualityService> qualityServiceProvider, tl.a_2<TrackService> trackServiceProvider, tl.a_2<CastMessageBinding> castMessageBindingProvider, tl.a_2<CastStoreSync> castStoreSyncProvider, tl.a_2<LowLatencyApi> lowLatencyApiProvider, tl.a_2<VrApi> vrApiProvider, tl.a_2<StreamListener> streamListenerProvider, tl.a_2<SourceManager> sourceManagerProvider, tl.a_2<CastEventRelay> castEventRelayProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.castContextProvider = castContextProvider;
    this.castMessagingServiceProvider = castMessagingServiceProvider;
    this.eventEmitter3Provider = eventEmitter3Provider;
    this.playerSettingsProvider = playerSettingsProvider;
    this.latencyControllerProvider = latencyControllerProvider;
    this.playbackTimeSourceProvider = playbackTimeSourceProvider;
    this.playbackControlsProvider = playbackControlsProvider;
    this.qualityServiceProvider = qualityServiceProvider;
    this.trackServiceProvider = trackServiceProvider;
    this.castMessageBindingProvider = castMessageBindingProvider;
    this.castStoreSyncProvider = castStoreSyncProvider;
    this.lowLatencyApiProvider = lowLatencyApiProvider;
    this.vrApiProvider = vrApiProvider;
    this.streamListenerProvider = streamListenerProvider;
    this.sourceManagerProvider = sourceManagerProvider;
    this.castEventRelayProvider = castEventRelayProvider;
  }

  /**
   * Same as calling the constructor; returns a new factory per call with the given sources.
   */
  public static ModuleFactory of(tl.a_2<SessionStore> sessionStoreProvider, tl.a_2<CastContext> castContextProvider, tl.a_2<CastMessagingService> castMessagingServiceProvider, tl.a_2<EventEmitter3> eventEmitter3Provider, tl.a_2<PlayerSettings> playerSettingsProvider, tl.a_2<LatencyController> latencyControllerProvider, tl.a_2<PlaybackTimeSource> playbackTimeSourceProvider, tl.a_2<PlaybackControls> playbackControlsProvider, tl.a_2<QualityService> qualityServiceProvider, tl.a_2<TrackService> trackServiceProvider, tl.a_2<CastMessageBinding> castMessageBindingProvider, tl.a_2<CastStoreSync> castStoreSyncProvider, tl.a_2<LowLatencyApi> lowLatencyApiProvider, tl.a_2<VrApi> vrApiProvider, tl.a_2<StreamListener> streamListenerProvider, tl.a_2<SourceManager> sourceManagerProvider, tl.a_2<CastEventRelay> castEventRelayProvider) {
    return new ModuleFactory(sessionStoreProvider, castContextProvider, castMessagingServiceProvider, eventEmitter3Provider, playerSettingsProvider, latencyControllerProvider, playbackTimeSourceProvider, playbackControlsProvider, qualityServiceProvider, trackServiceProvider, castMessageBindingProvider, castStoreSyncProvider, lowLatencyApiProvider, vrApiProvider, streamListenerProvider, sourceManagerProvider, castEventRelayProvider);
  }

  /**
   * Each call yields a new CastPlayer because create uses new; with seventeen get() calls per
   * invocation, whether two CastPlayer objects share a dependency depends on what each source
   * returns.
   */
  @Override
  public CastPlayer get() {
    return create(this.sessionStoreProvider.get(), this.castContextProvider.get(), this.castMessagingServiceProvider.get(), this.eventEmitter3Provider.get(), this.playerSettingsProvider.get(), this.latencyControllerProvider.get(), this.playbackTimeSourceProvider.get(), this.playbackControlsProvider.get(), this.qualityServiceProvider.get(), this.trackServiceProvider.get(), this.castMessageBindingProvider.get(), this.castStoreSyncProvider.get(), this.lowLatencyApiProvider.get(), this.vrApiProvider.get(), this.streamListenerProvider.get(), this.sourceManagerProvider.get(), this.castEventRelayProvider.get());
  }

  /**
   * Arguments go to the CastPlayer constructor in the same order as the parameters; when a
   * dependency is added or moved, the field, the constructor, of, get() and this method must all
   * change in step, with the order kept identical in each.
   */
  public static CastPlayer create(SessionStore sessionStore, CastContext castContext, CastMessagingService castMessagingService, EventEmitter3 eventEmitter3, PlayerSettings playerSettings, LatencyController latencyController, PlaybackTimeSource playbackTimeSource, PlaybackControls playbackControls, QualityService qualityService, TrackService trackService, CastMessageBinding castMessageBinding, CastStoreSync castStoreSync, LowLatencyApi lowLatencyApi, VrApi vrApi, StreamListener streamListener, SourceManager sourceManager, CastEventRelay castEventRelay) {
    return new CastPlayer(sessionStore, castContext, castMessagingService, eventEmitter3, playerSettings, latencyController, playbackTimeSource, playbackControls, qualityService, trackService, castMessageBinding, castStoreSync, lowLatencyApi, vrApi, streamListener, sourceManager, castEventRelay);
  }
}
