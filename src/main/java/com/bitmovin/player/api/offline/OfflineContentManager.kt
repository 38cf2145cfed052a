package com.bitmovin.player.api.offline

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.source.SourceConfig

/** Hears what an offline content manager does with its source. */
interface OfflineContentManagerListener {
    fun onError(sourceConfig: SourceConfig, event: ErrorEvent)
}

/** An error of offline content that isn't a DRM one. */
data class OfflineErrorEvent(override val code: OfflineErrorCode, override val message: String, override val data: Any? = null) : ErrorEvent

/** A device condition that downloads wait for. */
enum class DeviceStateRequirement { Network, NetworkUnmetered, DeviceIdle, DeviceCharging, DeviceStorageNotLow }

/** Settings of offline downloads: how many segments download at once. */
data class OfflineConfig(val maxSimultaneousSegmentDownloads: Int = 2)

/** Manages the offline content of one source. */
interface OfflineContentManager {
    companion object {
        /** The offline settings that the download managers read. */
        @JvmStatic
        var offlineConfig: OfflineConfig = OfflineConfig()
    }
}
