/*
 * Callbacks that report offline download readiness, progress, suspension, resumption and
 * completion, plus errors carrying a code, message and exception.
 */
package app.offline;

import com.bitmovin.player.api.deficiency.OfflineErrorCode;

public interface OfflineListener {
    void onCompleted();

    void onError(OfflineErrorCode offlineErrorCode, String message, Exception exception);

    void onSuspended();

    void onProgress(float progress);

    void onResumed();

    void onReady();
}
