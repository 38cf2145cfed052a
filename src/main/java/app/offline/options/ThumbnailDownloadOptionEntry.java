/*
 * Combines the app's stream-keyed option entry with Bitmovin's thumbnail entry type, adding no
 * members.
 */
package app.offline.options;

import com.bitmovin.player.api.offline.options.ThumbnailOfflineOptionEntry;

public interface ThumbnailDownloadOptionEntry extends DownloadOptionEntry, ThumbnailOfflineOptionEntry {
}
