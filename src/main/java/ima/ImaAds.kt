/*
 * Helpers for IMA ad setup. It creates one companion slot per container and builds rendering
 * settings from the player's UI options. When an ad manifest loads, it attaches break metadata to
 * the scheduled item and emits a load event.
 */
package ima

import com.bitmovin.player.api.advertising.CompanionAdContainer
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.bitmovin.player.api.event.PlayerEvent
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import ads2.ScheduledAdItem
import app.events.EventEmitter3 as EventEmitter
import app.hls.MimeType as MediaFormat
import app.hls.toMilliseconds as parseTimeout
import com.bitmovin.player.api.advertising.AdTagType

private val scopeLazy by lazy { org.slf4j.LoggerFactory.getLogger(ImaAdsController::class.java) }

/**
 * Gives access to the lazily created logger named after ImaAdsController.
 */
internal fun getAdScope() = scopeLazy

internal fun createCompanionSlots(
    companionAdContainers: List<CompanionAdContainer>,
): List<CompanionAdSlot> = companionAdContainers.map {
    // Each container gets its own slot with that container's view and size. An empty list gives no
    // slots.
    ImaSdkFactory.getInstance().createCompanionAdSlot().apply {
        container = it.container
        setSize(it.width, it.height)
    }
}

internal fun applyRenderingSettings(
    adsRenderingSettings: AdsRenderingSettings,
    uiElements: List<ImaUiElement>?,
    adUiType: ImaUiType,
    loadVideoTimeoutMs: Double,
) {
    adsRenderingSettings.apply {
        mimeTypes =
            listOf(
                MediaFormat.Dash.mimeType(),
                MediaFormat.Hls.mimeType(),
                MediaFormat.Video.Mp4.mimeType(),
                MediaFormat.Video.WebM.mimeType(),
                MediaFormat.Video.H263.mimeType(),
                MediaFormat.Audio.Mp4.mimeType(),
                MediaFormat.Audio.Mpeg.mimeType(),
            )
        setDisableUi(adUiType == ImaUiType.Disabled)
        // A null list leaves the UI elements unset. A non-null list replaces them, with each
        // element mapped through toUiElement.
        uiElements?.let { setUiElements(it.map { element -> element.toUiElement() }.toSet()) }
        // The timeout goes through parseTimeout and is then truncated to an Int by toInt.
        loadVideoTimeout = loadVideoTimeoutMs.parseTimeout().toInt()
    }
}

internal fun onAdManifestLoad(
    adItem: ScheduledAdItem,
    eventEmitter: EventEmitter,
) {
    val metadata = ImaAdBreakConfigImpl(adItem, AdTagType.Unknown)
    // The metadata is set on the item before the event fires, so listeners that read
    // adItem.metadata see it. The tag type is always Unknown here.
    adItem.metadata = metadata
    eventEmitter.emit(PlayerEvent.AdManifestLoad(metadata, null))
}
