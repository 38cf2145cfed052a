/*
 * Builds AudioQualityFilter instances from four providers: a player id string, the playlist
 * sources, a TrackFilter and a DeficiencyService. get resolves them at call time in that order and
 * hands them to createChunkSource, which constructs a new filter on each call. ofProviders is a
 * static form of the constructor.
 */
package app.audio.tracks;

import activeperiod.TrackFilter;

import sl.Factory;

import tl.Provider;

import app.playback4.PlaylistSources;

import app.errors.DeficiencyService;

public final class ChunkSourceFactory implements Factory {

  /**
   * The only String provider here; its value becomes the filter's playerId argument.
   */
  private final Provider<String> idProvider;
  private final Provider<PlaylistSources> sourceProvider;
  private final Provider<TrackFilter> loaderProvider;
  /**
   * Supplies the DeficiencyService passed as the filter's last argument.
   */
  private final Provider<DeficiencyService> selectorProvider;

  public ChunkSourceFactory(Provider<String> idProvider, Provider<PlaylistSources> sourceProvider, Provider<TrackFilter> loaderProvider, Provider<DeficiencyService> selectorProvider) {
    this.idProvider = idProvider;
    this.sourceProvider = sourceProvider;
    this.loaderProvider = loaderProvider;
    this.selectorProvider = selectorProvider;
  }

  public static ChunkSourceFactory ofProviders(Provider<String> id, Provider<PlaylistSources> src, Provider<TrackFilter> loader, Provider<DeficiencyService> errorSelector) {
    return new ChunkSourceFactory(id, src, loader, errorSelector);
  }

  public static AudioQualityFilter createChunkSource(
    String playerId,
    PlaylistSources playlistSources,
    TrackFilter filterTrack,
    DeficiencyService errorSelector
  ) {

    return new AudioQualityFilter(playerId, playlistSources, filterTrack, errorSelector);
  }

  @Override
  public AudioQualityFilter get() {
    return createChunkSource(
      idProvider.get(),
      sourceProvider.get(),
      loaderProvider.get(),
      selectorProvider.get()
    );
  }
}
