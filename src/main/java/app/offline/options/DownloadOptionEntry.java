/*
 * Offline option entry that also exposes the media3 StreamKey identifying its stream.
 */
package app.offline.options;

import com.bitmovin.player.api.offline.options.OfflineOptionEntry;

import com.bitmovin.media3.common.StreamKey;

public interface DownloadOptionEntry extends OfflineOptionEntry {
    StreamKey streamKey();
}
