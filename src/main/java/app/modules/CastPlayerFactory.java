/*
 * Dagger factory that feeds fifteen typed providers into one CastPlaybackModule method. The
 * constructor and create() only store the module and the providers; nothing is resolved until
 * get(). get() calls every provider once, in parameter order, and passes the results to
 * provideCastPlayer. Since each call resolves the providers again, the module sees the current
 * value of every binding each time a cast player is requested. The generic Provider types turn a
 * mismatch into a compile error rather than a ClassCastException at run time.
 */
package app.modules;

import app.playback4.CastPlayer;
import app.audio.AudioQualityService;
import app.cast.CastEventRelay;
import app.cast.CastMessagingService;
import app.cast.SourceManager;
import app.cast.StreamListener;
import app.events.EventEmitter3;
import app.live.LatencyController;
import app.live.PlaybackTimeSource;
import app.playback4.PlaybackControls;
import app.playback4.PlayerSettings;
import app.quality.VideoQualityService;
import com.bitmovin.player.api.live.LowLatencyApi;
import com.bitmovin.player.api.vr.VrApi;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import player.state.SessionStore;
import dagger.internal.Factory;

/**
 * Asks the playback module for the cast player on every get().
 */
public final class CastPlayerFactory implements Factory<CastPlayer> {
  /**
   * The module instance that builds the cast player; every get() delegates to this same object.
   */
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<SessionStore> storeProvider;
  private final Provider<CastMessagingService> messagingProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;
  private final Provider<PlayerSettings> settingsProvider;
  private final Provider<LatencyController> timeSyncProvider;
  private final Provider<PlaybackTimeSource> timeSourceProvider;
  private final Provider<PlaybackControls> controlsProvider;
  private final Provider<VideoQualityService> videoQualitiesProvider;
  private final Provider<AudioQualityService> audioQualitiesProvider;
  private final Provider<LowLatencyApi> lowLatencyProvider;
  private final Provider<VrApi> vrProvider;
  /**
   * Providers for the stream listener, source manager and event relay, which are the last three
   * arguments of provideCastPlayer.
   */
  private final Provider<StreamListener> streamListenerProvider;
  private final Provider<SourceManager> sourceManagerProvider;
  private final Provider<CastEventRelay> relayProvider;

  /**
   * Only stores references. Because every provider has a distinct generic type, passing them in
   * the wrong order fails to compile.
   */
  public CastPlayerFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<SessionStore> storeProvider, Provider<CastMessagingService> messagingProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<PlayerSettings> settingsProvider, Provider<LatencyController> timeSyncProvider, Provider<PlaybackTimeSource> timeSourceProvider, Provider<PlaybackControls> controlsProvider, Provider<VideoQualityService> videoQualitiesProvider, Provider<AudioQualityService> audioQualitiesProvider, Provider<LowLatencyApi> lowLatencyProvider, Provider<VrApi> vrProvider, Provider<StreamListener> streamListenerProvider, Provider<SourceManager> sourceManagerProvider, Provider<CastEventRelay> relayProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.storeProvider = storeProvider;
    this.messagingProvider = messagingProvider;
    this.eventEmitterProvider = eventEmitterProvider;
    this.settingsProvider = settingsProvider;
    this.timeSyncProvider = timeSyncProvider;
    this.timeSourceProvider = timeSourceProvider;
    this.controlsProvider = controlsProvider;
    this.videoQualitiesProvider = videoQualitiesProvider;
    this.audioQualitiesProvider = audioQualitiesProvider;
    this.lowLatencyProvider = lowLatencyProvider;
    this.vrProvider = vrProvider;
    this.streamListenerProvider = streamListenerProvider;
    this.sourceManagerProvider = sourceManagerProvider;
    this.relayProvider = relayProvider;
  }

  @Override
  public CastPlayer get() {
    // Resolves fifteen providers in the order the module method declares its parameters: cast
    // context, store, messaging, emitter, settings, latency controller, time source, controls,
    // video and audio quality services, low-latency and VR APIs, stream listener, source manager,
    // event relay. A provider that throws stops the call before the module is reached, so no
    // player is built.
    return source.provideCastPlayer(castContextProvider.get(), storeProvider.get(), messagingProvider.get(), eventEmitterProvider.get(), settingsProvider.get(), timeSyncProvider.get(), timeSourceProvider.get(), controlsProvider.get(), videoQualitiesProvider.get(), audioQualitiesProvider.get(), lowLatencyProvider.get(), vrProvider.get(), streamListenerProvider.get(), sourceManagerProvider.get(), relayProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; it returns a new factory on each call rather
   * than a shared instance.
   */
  public static CastPlayerFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<SessionStore> storeProvider, Provider<CastMessagingService> messagingProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<PlayerSettings> settingsProvider, Provider<LatencyController> timeSyncProvider, Provider<PlaybackTimeSource> timeSourceProvider, Provider<PlaybackControls> controlsProvider, Provider<VideoQualityService> videoQualitiesProvider, Provider<AudioQualityService> audioQualitiesProvider, Provider<LowLatencyApi> lowLatencyProvider, Provider<VrApi> vrProvider, Provider<StreamListener> streamListenerProvider, Provider<SourceManager> sourceManagerProvider, Provider<CastEventRelay> relayProvider) {
    return new CastPlayerFactory(source, castContextProvider, storeProvider, messagingProvider, eventEmitterProvider, settingsProvider, timeSyncProvider, timeSourceProvider, controlsProvider, videoQualitiesProvider, audioQualitiesProvider, lowLatencyProvider, vrProvider, streamListenerProvider, sourceManagerProvider, relayProvider);
  }
}
