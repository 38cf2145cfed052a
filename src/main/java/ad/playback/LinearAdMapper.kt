/*
 * Maps a VAST tracking result into a linear ad description. It picks the linear creative with the
 * most streaming media files, then a media file inside it, and collects tracking URLs from the
 * inline ad and its wrappers. Clicks on the ad are forwarded to the listener given to the
 * constructor.
 */
package ad.playback

import ads.model.DefaultLinearAd
import ads.model.LinearAdInfo
import app.vast.Delivery
import app.vast.InlineCreative
import app.vast.InlineLinear
import app.vast.MediaFile
import app.tracking.TrackingResult
import com.bitmovin.player.api.advertising.LinearAdUiConfig
import java.util.UUID

internal class LinearAdMapper(private val bitmovinAdCallback: AdEventListener) : AdSourceResolver {

    /**
     * maxByOrNull keeps the first of tied creatives. For example, with streaming counts 2, 2 and
     * 0, it picks the first. It returns null when no creative has a linear part.
     */
    private fun selectLinearAd(creatives: List<InlineCreative>): InlineLinear? =
        creatives
            .mapNotNull { it.linear }
            .maxByOrNull { linear -> linear.mediaFiles.count { it.delivery == sourceType } }

    private val sourceType = Delivery.Streaming

    private fun selectCreative(mediaFiles: List<MediaFile>): MediaFile {
        // A streaming file is preferred; otherwise the last file is used, and an empty list makes
        // last() throw NoSuchElementException.
        return mediaFiles.firstOrNull { it.delivery == sourceType } ?: mediaFiles.last()
    }

    override fun resolve(adBundle: TrackingResult): LinearAdInfo {
        val linearContent = selectLinearAd(adBundle.ad.creatives)
            ?: error("No linear ad found for ad: $adBundle")
        val ad = selectCreative(linearContent.mediaFiles)
        val adBreak = linearContent.findAdBreak(adBundle.wrappers)
        return DefaultLinearAd(
            width = ad.width,
            height = ad.height,
            duration = linearContent.duration,
            id = UUID.randomUUID().toString(),
            clickThroughUrl = adBreak?.clickThrough?.url,
            skippableAfter = linearContent.skipoffset,
            data = DefaultAdData(
                ad.type,
                ad.bitrate,
                ad.minBitrate,
                ad.maxBitrate,
            ),
            uiConfig = LinearAdUiConfig(requestsUi = true),
            mediaFileUrl = ad.url,
            trackingPixels = linearContent.getTrackingEvents(adBundle.wrappers) +
                adBundle.ad.getStaticResources(adBundle.wrappers) +
                adBundle.ad.getTrackingUrls(adBundle.wrappers) +
                adBreak.getBreakSchedules() +
                adBundle.ad.getImpressions(adBundle.wrappers),
            onClickThrough = ClickThroughFunction(bitmovinAdCallback),
        )
    }

    /**
     * Passes the clicked ad info straight to the listener's onEvent.
     */
    private class ClickThroughFunction(private val callback: AdEventListener) : (LinearAdInfo) -> Unit {
        override fun invoke(adInfo: LinearAdInfo) {
            callback.onEvent(adInfo)
        }
    }
}
