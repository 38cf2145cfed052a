/*
 * Disposable source that returns a Thumbnail for a double key.
 */
package app.thumbnail;

import lifecycle.CastDisposable;

import com.bitmovin.player.api.media.thumbnail.Thumbnail;

public interface ThumbnailSource extends CastDisposable {

  Thumbnail getThumbnail(double d);
}
