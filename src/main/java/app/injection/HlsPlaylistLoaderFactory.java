/*
 * Single-method factory turning a parsed HLS media playlist into a DateRangeResult.
 */
package app.injection;

public interface HlsPlaylistLoaderFactory {
  DateRangeResult create(com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist hlsMediaPlaylist);
}
