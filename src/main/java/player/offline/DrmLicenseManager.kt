/*
 * Declares the operations on one content's offline licence. getRemainingOfflineLicenseDuration
 * returns its DrmLicenseInformation directly, with no callback, and release stands apart from
 * releaseLicense.
 */
package player.offline

import com.bitmovin.player.api.offline.DrmLicenseInformation

/**
 * The offline licence of one content: downloaded or renewed by startUpdate, released, and its
 * remaining duration.
 */
internal interface OfflineDrmLicenseManager {
    fun startUpdate(forceUpdate: Boolean)

    fun releaseLicense()

    fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation

    fun release()
}
