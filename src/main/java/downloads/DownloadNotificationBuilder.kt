/*
 * Builds the Android notifications shown for offline downloads. Each of the three public builders
 * passes through createBuilder, which sets the small icon, a title from a string resource, the tap
 * intent and the expanded message text. buildDownloadProgress first reduces the per-entry download
 * states to an average percentage, an indeterminate flag and a title choice. It then adds a
 * progress bar, marks the notification ongoing and hides its timestamp.
 */
package downloads

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import app.offline.state.BitmovinDownloadState as OfflineDownloadState
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import resources.DownloadStrings

internal object DownloadNotificationBuilder {
    /**
     * Sentinel meaning "no title": createBuilder skips setContentTitle when it receives this
     * value.
     */
    private const val noResource = 0

    /**
     * Returns a string resource id that becomes the notification title. Suspended takes priority
     * over active, and active over deleting, so a mix of downloading and deleting entries shows
     * the downloading title.
     */
    private fun pickIcon(allSuspended: Boolean, anyActive: Boolean, anyDeleting: Boolean): Int {
        return if (allSuspended) {
            DownloadStrings.suspendedText
        } else if (anyActive) {
            DownloadStrings.downloadingText
        } else if (anyDeleting) {
            DownloadStrings.deletingText
        } else {
            noResource
        }
    }

    /**
     * Builds a plain notification titled with the generic notification text, with no progress bar
     * and no ongoing flag.
     */
    @JvmStatic
    fun buildNotification(
        context: Context,
        id: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        message: String?
    ): Notification {
        val icon = DownloadStrings.notificationText
        return createBuilder(context, id, channelId, contentIntent, message, icon).build()
    }

    @JvmStatic
    fun buildDownloadProgress(
        context: Context,
        id: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        message: String?,
        downloadStates: Array<OfflineDownloadState>,
        offlineSourcePendingCount: Int
    ): Notification {
        var totalPercent = 0.0f
        var totalChokidar = 0
        var isDeletingState = false
        var percentDownloadedZero = true
        var bytesDownloadedInProgress = false
        var anyDownloading = false

        downloadStates.forEach {
            // Downloaded and Failed entries add nothing to the average. Deleting entries only set
            // the deleting flag, and every other state counts as an active download.
            if (it.state != OfflineOptionEntryState.Downloaded && it.state != OfflineOptionEntryState.Failed) {
                if (it.state == OfflineOptionEntryState.Deleting) {
                    isDeletingState = true
                } else {
                    // A percentage of -1 is skipped, but the entry is still counted, so it pulls
                    // the average down. For example, 40 and -1 give 40 / 2 = 20.
                    if (it.downloadedPercentage != -1.0f) {
                        totalPercent += it.downloadedPercentage
                        percentDownloadedZero = false
                    }
                    bytesDownloadedInProgress = bytesDownloadedInProgress or (it.downloadedBytes > 0)
                    totalChokidar++
                    anyDownloading = true
                }
            }
        }

        // This checks the whole array, including finished entries. For an empty array all() is
        // true, so no progress bar is added.
        val allSuspended = downloadStates.all { it.state == OfflineOptionEntryState.Suspended }

        // Each pending source counts as 100 percent in the average.
        val progressPercent =
            if (anyDownloading) ((totalPercent + (100f * offlineSourcePendingCount)) / (totalChokidar + offlineSourcePendingCount)).toInt() else 0
        // Example of the average above: active entries at 60 and 20 with one pending source give
        // (80 + 100) / 3 = 60. The bar is indeterminate when nothing is active, or when no active
        // entry reported a percentage but at least one has bytes on disk.
        val indeterminate =
            !anyDownloading || (percentDownloadedZero && bytesDownloadedInProgress)

        val builder = createBuilder(
            context,
            id,
            channelId,
            contentIntent,
            message,
            pickIcon(allSuspended, anyDownloading, isDeletingState)
        )

        // Fully suspended downloads get a title but no progress bar.
        if (!allSuspended) {
            builder.setProgress(100, progressPercent, indeterminate)
        }

        // Ongoing notifications can't be swiped away by the user while the download runs.
        builder.setOngoing(true)
        builder.setShowWhen(false)
        return builder.build()
    }

    private fun createBuilder(
        context: Context,
        id: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        message: String?,
        contentText: Int
    ): NotificationCompat.Builder {
        val builder = NotificationCompat.Builder(context, channelId)
        // The id argument is used as the small-icon resource, not as a notification id.
        builder.setSmallIcon(id)

        if (contentText != noResource) {
            builder.setContentTitle(context.resources.getString(contentText))
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent)
        }

        if (message != null) {
            // The message appears only as expanded big text, because no separate content text is
            // set.
            builder.setStyle(NotificationCompat.BigTextStyle().bigText(message))
        }

        return builder
    }

    /**
     * Builds an alert with the alert title and the same optional intent and message handling as
     * buildNotification.
     */
    @JvmStatic
    fun buildAlert(
        context: Context,
        id: Int,
        channelId: String,
        contentIntent: PendingIntent?,
        message: String?
    ): Notification {
        val icon = DownloadStrings.alertText
        return createBuilder(context, id, channelId, contentIntent, message, icon).build()
    }
}
