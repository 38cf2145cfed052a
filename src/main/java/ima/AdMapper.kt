/*
 * Converts an IMA SDK ad into the player's own Ad model. Linear ads become DefaultLinearAd and
 * others DefaultOverlayAd, chosen by the IMA ad's isLinear flag. Both paths share buildAdDetails
 * for VAST metadata and extractClickThroughUrl, which reads a field by reflection and reports a
 * failure through the caller's errorCallback instead of throwing. The optional SourceConfig
 * supplies the media URL and the delivery type; when it is null, both stay null.
 */
package ima

import ads.model.DefaultLinearAd
import ads.model.DefaultOverlayAd
import ads.tracking.PlaybackComponent
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.vast.AdSurvey
import com.bitmovin.player.api.advertising.vast.AdSystem
import com.bitmovin.player.api.advertising.vast.Advertiser
import com.bitmovin.player.api.advertising.vast.Creative
import com.bitmovin.player.api.advertising.vast.MediaFileDeliveryType
import com.bitmovin.player.api.advertising.vast.UniversalAdId
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import com.google.ads.interactivemedia.v3.api.Ad as ImaAd

internal object AdMapper {

    /**
     * Created lazily on first access, so mapping runs that never warn never build the logger.
     */
    private val logger by lazy {
        org.slf4j.LoggerFactory.getLogger("ImaAdBuilder")
    }

    fun createAd(
        imaAd: ImaAd,
        sourceConfig: SourceConfig?,
        errorCallback: (String) -> Unit
    ): Ad {
        return createAdForType(
            imaAd, sourceConfig, errorCallback
        )
    }

    private fun getMediaDeliveryType(
        sourceConfig: SourceConfig
    ): MediaFileDeliveryType {
        // Only progressive sources map to Progressive delivery; every other source type maps to
        // Streaming.
        return if (sourceConfig.type == SourceType.Progressive) {
            MediaFileDeliveryType.Progressive
        } else {
            MediaFileDeliveryType.Streaming
        }
    }

    private fun buildAdDetails(
        imaAd: ImaAd,
        sourceConfig: SourceConfig?
    ): ImaAdDataImpl {
        // Wrapper systems become AdSystem objects with a null second argument, and the wrapper
        // creative ids are copied into a list.
        return ImaAdDataImpl(
            adTitle = imaAd.title,
            adSystem = AdSystem(imaAd.adSystem, null),
            wrapperAdIds = imaAd.adWrapperIds,
            wrapperAdSystems = imaAd.adWrapperSystems.map { AdSystem(it, null) },
            wrapperCreativeIds = imaAd.adWrapperCreativeIds.toList(),
            adDescription = imaAd.description,
            advertiser = Advertiser(imaAd.advertiserName, null),
            creative = Creative(
                imaAd.creativeId,
                imaAd.creativeAdId,
                UniversalAdId(imaAd.universalAdIdRegistry, imaAd.universalAdIdValue)
            ),
            delivery = sourceConfig?.let { getMediaDeliveryType(it) },
            survey = AdSurvey(imaAd.surveyUrl, null),
            mimeType = imaAd.contentType,
            bitrate = imaAd.vastMediaBitrate,
            dealId = imaAd.dealId,
            traffickingParameters = imaAd.traffickingParameters
        )
    }

    private fun extractClickThroughUrl(
        imaAd: ImaAd, errorCallback: (String) -> Unit
    ): String? {
        return try {
            // getDeclaredField searches only the ad's runtime class, not its superclasses, so the
            // field must be declared on that exact class.
            val field = imaAd::class.java.getDeclaredField("clickThroughUrl")
            field.isAccessible = true
            // Any failure, including a missing field, denied access or a null value failing the
            // String cast, ends in the catch and yields null after one warning.
            field.get(imaAd) as String
        } catch (e: Exception) {
            val warningMessage = "Couldn't extract `clickThroughUrl` for IMA ad."
            errorCallback(warningMessage)
            logger.warn(
                warningMessage
            )
            null
        }
    }

    private fun createAdForType(
        sdkAd: ImaAd,
        sourceConfig: SourceConfig?,
        errorCallback: (String) -> Unit
    ): Ad {
        return if (sdkAd.isLinear) {
            createLinearAd(sdkAd, sourceConfig, errorCallback)
        } else {
            createNonLinearAd(sdkAd, sourceConfig, errorCallback)
        }
    }

    private fun createLinearAd(
        imaAd: ImaAd,
        sourceConfig: SourceConfig?,
        errorCallback: (String) -> Unit
    ): DefaultLinearAd {
        val id = imaAd.adId
        val width = imaAd.vastMediaWidth
        val height = imaAd.vastMediaHeight
        val duration = imaAd.duration
        // -1.0 is mapped to null; any other value, such as 5.0, passes through unchanged.
        val skipTimeOffset =
            if (imaAd.skipTimeOffset == -1.0) null
            else imaAd.skipTimeOffset
        val sourceUrl = sourceConfig?.url
        val clickThroughUrl = extractClickThroughUrl(imaAd, errorCallback)
        val adDetails = buildAdDetails(imaAd, sourceConfig)
        // An empty list of PlaybackComponent is passed to the constructor; nothing from the IMA ad
        // fills it.
        val universalAdId = emptyList<PlaybackComponent>()
        return DefaultLinearAd(
            width, height, duration, true, id, skipTimeOffset, sourceUrl,
            clickThroughUrl, adDetails, null, universalAdId, null
        )
    }

    private fun createNonLinearAd(
        imaAd: ImaAd,
        sourceConfig: SourceConfig?,
        errorCallback: (String) -> Unit
    ): DefaultOverlayAd {
        // Overlay ads use the IMA ad's own width and height rather than the VAST media size used
        // for linear ads, and they carry no duration or skip offset.
        return DefaultOverlayAd(
            imaAd.width,
            imaAd.height,
            false,
            imaAd.adId,
            sourceConfig?.url,
            extractClickThroughUrl(imaAd, errorCallback),
            buildAdDetails(imaAd, sourceConfig)
        )
    }

}
