package app.offline.options;

import com.bitmovin.player.api.offline.options.OfflineOptionEntry;

import offline.OfflineTrackInfo;

/**
 * Narrows the option value to an OfflineTrackInfo.
 */
public interface DownloadOptionEntry extends OfflineOptionEntry {
    OfflineTrackInfo getOptionValue();
}
