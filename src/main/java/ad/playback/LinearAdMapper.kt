package ad.playback

import ads.model.DefaultLinearAd
import ads.model.InternalAd
import ads.model.LinearAdInfo
import app.vast.Delivery
import app.vast.InlineCreative
import app.vast.InlineLinear
import app.vast.MediaFile
import app.vast.client.TrackingResult
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import java.util.UUID

internal class LinearAdMapper(private val bitmovinAdCallback: BitmovinAdCallback) : PlayerStateListener {

    /**
     * Picks the linear creative with the most streaming media files; creatives without a linear
     * part are ignored, and null means none had one.
     */
    private fun selectLinearAd(creatives: List<InlineCreative>): InlineLinear? =
        creatives
            .mapNotNull { it.linear }
            .maxByOrNull { linear -> linear.mediaFiles.count { it.delivery == sourceType } }

    /**
     * Declared after selectLinearAd but only read inside lambdas at call time, so initialization
     * order does not matter.
     */
    private val sourceType = Delivery.Streaming

    private fun selectCreative(mediaFiles: List<MediaFile>): MediaFile {
        // Falls back to the last media file when none is streaming; an empty list throws
        // NoSuchElementException.
        return mediaFiles.firstOrNull { it.delivery == sourceType } ?: mediaFiles.last()
    }

    override fun map(adBundle: TrackingResult): LinearAdInfo {
        val linearContent = selectLinearAd(adBundle.vast.creatives)
            ?: error("No linear ad found for ad: $adBundle")
        val ad = selectCreative(linearContent.mediaFiles)
        val adBreak = linearContent.findAdBreak(adBundle.trackingEvents)
        return DefaultLinearAd(
            width = ad.width,
            height = ad.height,
            duration = linearContent.duration,
            id = UUID.randomUUID().toString(),
            clickThroughUrl = adBreak?.clickThrough?.id,
            skippableAfter = linearContent.skipOffset,
            data = DefaultAdData(
                ad.type,
                ad.bitrate,
                ad.minBitrate,
                ad.maxBitrate,
            ),
            uiConfig = LinearAdUiConfig(showCountdown = true),
            mediaFileUrl = ad.url,
            trackingPixels = linearContent.getTrackingEvents(adBundle.trackingEvents) +
                adBundle.vast.getStaticResources(adBundle.trackingEvents) +
                adBundle.vast.getTrackingUrls(adBundle.trackingEvents) +
                adBreak.getBreakSchedules() +
                adBundle.vast.getImpressions(adBundle.trackingEvents),
            onClickThrough = ClickThroughFunction(bitmovinAdCallback),
        )
    }

    private class ClickThroughFunction(private val callback: BitmovinAdCallback) : (InternalAd) -> Unit {
        override fun invoke(adInfo: InternalAd) {
            callback.clickThroughUrlOpened(adInfo)
        }
    }
}
