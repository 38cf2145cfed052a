package player.offline

import app.offline.state.OfflineDownloadState

internal object KeyMatcher {
    @JvmStatic
    fun OfflineDownloadState.matches(other: OfflineDownloadState): Boolean {
        return offlineContent == other.offlineContent &&
            trackIdentifier == other.trackIdentifier
    }
}
