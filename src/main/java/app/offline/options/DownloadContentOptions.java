/*
 * Marker type that lets app code refer to Bitmovin's offline content options under its own name,
 * adding no members.
 */
package app.offline.options;

import com.bitmovin.player.api.offline.options.OfflineContentOptions;

public interface DownloadContentOptions extends OfflineContentOptions {
}
