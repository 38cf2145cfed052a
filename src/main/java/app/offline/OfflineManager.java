/*
 * Contract for managing offline content: registering listeners, listing tracks to download or
 * remove for given options, reporting prepared and failed status, and releasing.
 */
package app.offline;

import com.bitmovin.player.api.offline.options.OfflineContentOptions;

import java.util.List;

public interface OfflineManager {
    void addListener(OfflineListener offlineListener);

    List getTracksToRemove(OfflineContentOptions offlineContentOptions);

    List getTracks(OfflineContentOptions offlineContentOptions);

    boolean isFailed();

    boolean isPrepared();

    void release();

    OfflineContentOptions getOptions();
}
