package ima

import com.bitmovin.player.api.advertising.CompanionAdContainer
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.bitmovin.player.api.event.PlayerEvent
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import ads2.ScheduledAdItem
import events.EventEmitter
import hls.MediaFormat
import hls.parseTimeout

/**
 * Computed on first access only.
 */
private val scopeLazy by lazy { ao.f_2.k(ImaAdsController::class.java) }

/**
 * Returns one IMA slot per container, keeping its view and pixel size; an empty list gives no
 * slots.
 */
private fun buildCompanionSlots(
    companionAdContainers: List<CompanionAdContainer>,
): List<CompanionAdSlot> = companionAdContainers.map {
    ImaSdkFactory.getInstance().createCompanionAdSlot().apply {
        container = it.container
        setSize(it.width, it.height)
    }
}

private fun applyRenderingSettingsInternal(
    adsRenderingSettings: AdsRenderingSettings,
    uiElements: List<ImaUiElement>?,
    adUiType: ImaUiType,
    loadVideoTimeoutMs: Double,
) {
    adsRenderingSettings.apply {
        // Only these formats are offered to IMA for ad media selection.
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
        // A null list leaves IMA's default UI elements untouched, while an empty list sets an
        // empty set.
        uiElements?.let { setUiElements(it.map { element -> UiElementMapper.toUiElement(element) }.toSet()) }
        // The timeout is parsed first and then truncated to a whole number for IMA.
        loadVideoTimeout = loadVideoTimeoutMs.parseTimeout().toInt()
    }
}

private fun onAdManifestLoadInternal(
    adItem: ScheduledAdItem,
    eventEmitter: EventEmitter,
) {
    // Metadata is stored on the item before the event fires, so listeners reading the item see it.
    val metadata = MetadataHolder(adItem, null)
    adItem.metadata = metadata
    eventEmitter.emit(PlayerEvent.AdManifestLoad(metadata, null))
}
