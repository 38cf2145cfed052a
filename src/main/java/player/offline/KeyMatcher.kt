/*
 * Treats two download states as matching when their offline content and track identifier are
 * equal, ignoring all other fields.
 */
package player.offline

import app.offline.state.BitmovinDownloadState as OfflineDownloadState

internal object KeyMatcher {
    @JvmStatic
    fun OfflineDownloadState.matches(other: OfflineDownloadState): Boolean {
        return offlineContent == other.offlineContent &&
            trackIdentifier == other.trackIdentifier
    }
}
