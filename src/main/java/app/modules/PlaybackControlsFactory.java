/*
 * Supplies cast PlaybackControls through CastPlaybackModule.providePlaybackControls. get()
 * resolves nine providers: cast context, SessionStore, PlaylistSources, CastSourceLoader,
 * CastMessagingService, Handler, EventEmitter3, PlayerSettings and LatencyController. It passes
 * them, with the held module, to providePlaybackControls. For a non-null context the module builds
 * a CastPlayer2 from every input except the latency controller. It then binds that player to the
 * controller through CastPlayerControlsFactory.provideResult, which rejects a null binding.
 */
package app.modules;

import app.playback4.PlaybackControls;
import android.os.Handler;
import app.cast.CastMessagingService;
import app.cast.CastSourceLoader;
import app.events.EventEmitter3;
import app.live.LatencyController;
import app.playback4.PlayerSettings;
import app.playback4.PlaylistSources;
import com.google.android.gms.cast.framework.CastContext;
import javax.inject.Provider;
import player.state.SessionStore;
import dagger.internal.Factory;

public final class PlaybackControlsFactory implements Factory<PlaybackControls> {
  private final CastPlaybackModule source;
  private final Provider<CastContext> castContextProvider;
  private final Provider<SessionStore> storeProvider;
  private final Provider<PlaylistSources> sourcesProvider;
  private final Provider<CastSourceLoader> loaderProvider;
  private final Provider<CastMessagingService> messagingProvider;
  private final Provider<Handler> mainHandlerProvider;
  private final Provider<EventEmitter3> eventEmitterProvider;
  private final Provider<PlayerSettings> settingsProvider;
  /**
   * This is the one input not passed to CastPlayer2; the module uses it only to bind the player
   * into PlaybackControls.
   */
  private final Provider<LatencyController> timeSyncProvider;

  /**
   * The ten arguments are stored as given, and nothing is resolved or validated until get() runs.
   */
  public PlaybackControlsFactory(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<SessionStore> storeProvider, Provider<PlaylistSources> sourcesProvider, Provider<CastSourceLoader> loaderProvider, Provider<CastMessagingService> messagingProvider, Provider<Handler> mainHandlerProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<PlayerSettings> settingsProvider, Provider<LatencyController> timeSyncProvider) {
    this.source = source;
    this.castContextProvider = castContextProvider;
    this.storeProvider = storeProvider;
    this.sourcesProvider = sourcesProvider;
    this.loaderProvider = loaderProvider;
    this.messagingProvider = messagingProvider;
    this.mainHandlerProvider = mainHandlerProvider;
    this.eventEmitterProvider = eventEmitterProvider;
    this.settingsProvider = settingsProvider;
    this.timeSyncProvider = timeSyncProvider;
  }

  @Override
  public PlaybackControls get() {
    // Every provider is read before the module tests the context. A null cast context therefore
    // still costs resolving the loader and the messaging service.
    return providePlaybackControls(source, castContextProvider.get(), storeProvider.get(), sourcesProvider.get(), loaderProvider.get(), messagingProvider.get(), mainHandlerProvider.get(), eventEmitterProvider.get(), settingsProvider.get(), timeSyncProvider.get());
  }

  public static PlaybackControlsFactory create(CastPlaybackModule source, Provider<CastContext> castContextProvider, Provider<SessionStore> storeProvider, Provider<PlaylistSources> sourcesProvider, Provider<CastSourceLoader> loaderProvider, Provider<CastMessagingService> messagingProvider, Provider<Handler> mainHandlerProvider, Provider<EventEmitter3> eventEmitterProvider, Provider<PlayerSettings> settingsProvider, Provider<LatencyController> timeSyncProvider) {
    return new PlaybackControlsFactory(source, castContextProvider, storeProvider, sourcesProvider, loaderProvider, messagingProvider, mainHandlerProvider, eventEmitterProvider, settingsProvider, timeSyncProvider);
  }

  public static PlaybackControls providePlaybackControls(CastPlaybackModule source, CastContext castContext, SessionStore store, PlaylistSources sources, CastSourceLoader loader, CastMessagingService messaging, Handler mainHandler, EventEmitter3 eventEmitter, PlayerSettings settings, LatencyController timeSync) {
    // Returned without a null check; without a cast context the module returns null.
    return source.providePlaybackControls(castContext, store, sources, loader, messaging, mainHandler, eventEmitter, settings, timeSync);
  }
}
