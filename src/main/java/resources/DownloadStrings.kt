/*
 * Each property holds an Int resource id rather than text, so callers resolve it through a Context
 * when they build a notification.
 */
package resources

import app.resourceids.R

/** The texts of the download notifications, as string resources. */
internal object DownloadStrings {
    val suspendedText = R.string.download_suspended
    val downloadingText = R.string.download_downloading
    val deletingText = R.string.download_deleting
    val notificationText = R.string.download_notification
    val alertText = R.string.download_alert
}
