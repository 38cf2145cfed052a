/*
 * Builds AudioTrackSelection instances from seven providers. get resolves every provider at call
 * time and passes the results by position to createTrackSelection. That method constructs a new
 * selection, so each get returns a fresh instance with its listeners attached. ofProviders is a
 * static form of the constructor.
 */
package app.audio.tracks;

import android.os.Handler;

import app.events.EventEmitter3;

import j3.TrackSelection;

import app.playback3.PlayerController;

import sl.Factory;

import tl.Provider;

import app.playback4.PlayerSettings;
import app.playback4.PlaylistSources;

import app.player.tracks.PlayerTrackSelector;

public final class AudioTrackSelectionFactory implements Factory {

  /**
   * Each field feeds the constructor argument in the same position. configProvider supplies the
   * event emitter, sourceProvider the playlist sources, dataProvider the settings, meterProvider
   * the controller, eventProvider the track selector, and listenerProvider the track selection
   * factory.
   */
  private final Provider<EventEmitter3> configProvider;
  private final Provider<PlaylistSources> sourceProvider;
  private final Provider<PlayerSettings> dataProvider;
  private final Provider<PlayerController> meterProvider;
  private final Provider<PlayerTrackSelector> eventProvider;
  private final Provider<TrackSelection.Factory> listenerProvider;
  private final Provider<Handler> handlerProvider;

  public AudioTrackSelectionFactory(Provider<EventEmitter3> configProvider, Provider<PlaylistSources> sourceProvider, Provider<PlayerSettings> dataProvider, Provider<PlayerController> meterProvider, Provider<PlayerTrackSelector> eventProvider, Provider<TrackSelection.Factory> listenerProvider, Provider<Handler> handlerProvider) {
    this.configProvider = configProvider;
    this.sourceProvider = sourceProvider;
    this.dataProvider = dataProvider;
    this.meterProvider = meterProvider;
    this.eventProvider = eventProvider;
    this.listenerProvider = listenerProvider;
    this.handlerProvider = handlerProvider;
  }

  public static AudioTrackSelectionFactory ofProviders(Provider<EventEmitter3> eventBusProvider, Provider<PlaylistSources> playlistSourcesProvider, Provider<PlayerSettings> playerSettingsProvider, Provider<PlayerController> playerControllerProvider, Provider<PlayerTrackSelector> trackSelectorProvider, Provider<TrackSelection.Factory> qualityFactoryProvider, Provider<Handler> handlerProvider) {
    return new AudioTrackSelectionFactory(eventBusProvider, playlistSourcesProvider, playerSettingsProvider, playerControllerProvider, trackSelectorProvider, qualityFactoryProvider, handlerProvider);
  }

  public static AudioTrackSelection createTrackSelection(EventEmitter3 eventBus, PlaylistSources playlistSources, PlayerSettings playerSettings, PlayerController playerController, PlayerTrackSelector trackSelector, TrackSelection.Factory qualityFactory, Handler handler) {
    // qualityFactory fills the constructor's track selection factory parameter.
    return new AudioTrackSelection(eventBus, playlistSources, playerSettings, playerController, trackSelector, qualityFactory, handler);
  }

  @Override
  public AudioTrackSelection get() {
    // The argument order must match the AudioTrackSelection constructor, because each provider is
    // told apart only by its position and type.
    return createTrackSelection(
      configProvider.get(),
      sourceProvider.get(),
      dataProvider.get(),
      meterProvider.get(),
      eventProvider.get(),
      listenerProvider.get(),
      handlerProvider.get()
    );
  }
}
