package app.thumbnail;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;

public interface ThumbnailProvider {

  /**
   * Builds a thumbnail for the given time from the request and state value.
   */
  Thumbnail create(double d, ThumbnailRequest metadata, MutableStateValue action);
}
