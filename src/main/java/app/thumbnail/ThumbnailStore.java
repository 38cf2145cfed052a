package app.thumbnail;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;

import app.hls.Resolution;

import java.util.List;

/**
 * Holds ThumbnailTrack lists, finds a Thumbnail by a double and a Resolution, and can be cleared.
 */
public interface ThumbnailStore {

  void store(List<ThumbnailTrack> list);

  Thumbnail findThumbnail(double d, Resolution hlsResolution);

  void clear();
}
