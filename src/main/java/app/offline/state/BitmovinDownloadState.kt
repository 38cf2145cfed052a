package app.offline.state

import app.source5.OfflineSource
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState

/**
 * Represents the current state of offline content.
 */
data class BitmovinDownloadState(
    /**
     * The content to which the state applies to.
     */
    val offlineContent: OfflineSource,
    /**
     * The track identifier to which the state applies to.
     */
    val trackIdentifier: String,
    /**
     * The state of the track or the content.
     */
    val state: OfflineOptionEntryState,
    /**
     * The current downloaded percentage of the track or content
     */
    val downloadedPercentage: Float,
    /**
     * The current downloaded number of bytes of the track or content
     */
    val downloadedBytes: Long
)
