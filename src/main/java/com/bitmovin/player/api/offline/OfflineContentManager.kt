/*
 * Declares the offline download contract for one source. A manager is asked for options, processes
 * the chosen OfflineContentOptions, manages storage, suspension and DRM licences, and reports
 * through OfflineContentManagerListener callbacks and OfflineEvent subscriptions. Each listener
 * callback names the SourceConfig it concerns. The process-wide OfflineConfig is read through the
 * companion.
 */
package com.bitmovin.player.api.offline

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.source.SourceConfig
import kotlin.reflect.KClass

/** Hears what an offline content manager does with its source. */
interface OfflineContentManagerListener {
    fun onError(sourceConfig: SourceConfig, event: ErrorEvent)
    fun onOptionsAvailable(sourceConfig: SourceConfig, options: OfflineContentOptions)
    fun onProgress(sourceConfig: SourceConfig, progress: Float)
    fun onCompleted(sourceConfig: SourceConfig, options: OfflineContentOptions)
    fun onSuspended(sourceConfig: SourceConfig)
    fun onResumed(sourceConfig: SourceConfig)
    fun onDrmLicenseUpdated(sourceConfig: SourceConfig)
}

/** What remains of an offline licence, in seconds: its validity and its playback duration. */
data class DrmLicenseInformation(val licenseDuration: Long, val playbackDuration: Long)

/** An error of offline content that isn't a DRM one. */
data class OfflineErrorEvent(override val code: OfflineErrorCode, override val message: String, override val data: Any? = null) : ErrorEvent

/** A device condition that downloads wait for. */
enum class DeviceStateRequirement { Network, NetworkUnmetered, DeviceIdle, DeviceCharging, DeviceStorageNotLow }

/** Settings of offline downloads: how many segments download at once. */
data class OfflineConfig(val maxSimultaneousSegmentDownloads: Int = 2)

/** Manages the offline content of one source. */
interface OfflineContentManager {
    /**
     * getOptions returns nothing, so its result can only arrive later, and onOptionsAvailable has
     * the matching shape.
     */
    fun getOptions()
    fun process(offlineContentOptions: OfflineContentOptions)
    fun getOfflineSourceConfig(): OfflineSourceConfig
    fun getUsedStorage(): Long
    fun deleteAll()
    fun suspend()
    fun resume()
    fun downloadLicense()
    fun renewOfflineLicense()
    fun releaseLicense()
    /**
     * Both durations are whole seconds.
     */
    fun getRemainingOfflineLicenseDuration(): DrmLicenseInformation
    fun release()
    fun <E : OfflineEvent> on(eventClass: KClass<E>, action: (E) -> Unit)
    fun <E : OfflineEvent> next(eventClass: KClass<E>, action: (E) -> Unit)
    fun <E : OfflineEvent> off(eventClass: KClass<E>, action: (E) -> Unit)
    /**
     * This overload of off is given only the action, with no event class.
     */
    fun <E : OfflineEvent> off(action: (E) -> Unit)

    /**
     * Every read of offlineConfig calls the factory's getter, so nothing is cached here and a
     * reload shows on the next read.
     */
    companion object {
        /** The offline settings that the download managers read: the last one the factory's reloadConfiguration set. */
        @JvmStatic
        val offlineConfig: OfflineConfig get() = player.offline.OfflineContentManagerFactory.getOfflineConfig()
    }
}
