/*
 * Models ads at two stages. Configs describe what to schedule (AdConfig, AdBreakConfig,
 * AdTagConfig, AdItem), and the scheduled breaks and ads that result are AdBreak, Ad, LinearAd and
 * OverlayAd with their AdData. AdItem is the unit that gets scheduled and is parcelled by hand
 * through parcelCreator. AdvertisingConfig bundles the schedule, the IMA settings and the app
 * callbacks; the callbacks are fun interfaces, so Kotlin lambdas fit them.
 */
package com.bitmovin.player.api.advertising

import android.os.Parcel
import android.os.Parcelable
import android.view.ViewGroup
import com.bitmovin.player.api.parcelCreator
import com.bitmovin.player.api.advertising.ima.ImaConfig
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import kotlinx.serialization.Serializable

/** Anything that can be scheduled as ad content. */
interface AdConfig { val replaceContentDuration: Double? }

/** A config of an ad break, before it is scheduled. */
interface AdBreakConfig : AdConfig {
    val id: String
    val position: String
    val skippableAfter: Double?
}

/** A config that loads its ads from a tag. */
interface AdTagConfig : AdConfig {
    val tag: AdTag
    val fallbackTags: Array<AdTag>
}

/** A scheduled ad break with its ads. */
interface AdBreak : AdConfig {
    val id: String
    val scheduleTime: Double
    val ads: List<Ad>
}

interface Ad {
    val isLinear: Boolean
    val width: Int
    val height: Int
    val id: String?
    val mediaFileUrl: String?
    val clickThroughUrl: String?
    val data: AdData?
    fun clickThroughUrlOpened()
}

interface LinearAd : Ad {
    val duration: Double
    val skippableAfter: Double?
    val uiConfig: LinearAdUiConfig?
}

interface OverlayAd : Ad

data class LinearAdUiConfig(val requestsUi: Boolean)

interface AdData {
    val mimeType: String?
    val bitrate: Int?
    val minBitrate: Int?
    val maxBitrate: Int?
}

@Serializable
enum class AdSourceType { Ima, Progressive, Bitmovin, Unknown }

enum class AdTagType { Vast, Vmap, Unknown }

@Serializable
enum class AdQuartile { FirstQuartile, MidPoint, ThirdQuartile }

data class AdTag(val url: String, val type: AdTagType)

/**
 * Both timeouts default to 8.0 and are parcelled with the AdItem that holds the source.
 */
data class AdSource(
    val type: AdSourceType,
    val tag: String,
    val vastLoadTimeout: Double = 8.0,
    val videoLoadTimeout: Double = 8.0,
)

/** An ad to schedule at [position] ("pre", "post", "mid" or a time), tried from its first source on. */
data class AdItem(
    val sources: Array<AdSource>,
    val position: String = "pre",
    val replaceContentDuration: Double? = null,
    val preloadOffset: Double = 0.0,
) : Parcelable {
    /**
     * Arrays compare by identity by default, so equals uses contentEquals for sources.
     * preloadOffset takes no part in equality.
     */
    override fun equals(other: Any?) = other is AdItem && other.sources.contentEquals(sources) &&
        other.position == position && other.replaceContentDuration == replaceContentDuration
    /**
     * Hashes only sources and position, which equals both compares, so equal items always hash
     * equally. For example, two items that differ only in replaceContentDuration share a hash but
     * are not equal.
     */
    override fun hashCode() = sources.contentHashCode() * 31 + position.hashCode()

    override fun describeContents() = 0
    /**
     * Writes the source count, then each source's type name, tag and two timeouts, then position,
     * replaceContentDuration and preloadOffset. CREATOR must read in exactly this order; for two
     * sources that is one int, eight source values and three trailing values.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(sources.size)
        for (source in sources) {
            dest.writeString(source.type.name)
            dest.writeString(source.tag)
            dest.writeDouble(source.vastLoadTimeout)
            dest.writeDouble(source.videoLoadTimeout)
        }
        dest.writeString(position)
        // writeValue is used because the value may be null, while writeDouble takes only a
        // non-null double.
        dest.writeValue(replaceContentDuration)
        dest.writeDouble(preloadOffset)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdItem> = parcelCreator { parcel ->
            val sources = Array(parcel.readInt()) {
                // Kotlin evaluates arguments left to right, and Array runs its initializer in
                // index order, so the reads follow the write order. valueOf throws on an unknown
                // type name, and !! throws on a null string.
                AdSource(AdSourceType.valueOf(parcel.readString()!!), parcel.readString()!!, parcel.readDouble(), parcel.readDouble())
            }
            // readValue(null) uses the default class loader, which is enough to read back a boxed
            // Double.
            AdItem(sources, parcel.readString()!!, parcel.readValue(null) as Double?, parcel.readDouble())
        }
    }
}

data class AdvertisingConfig(
    val schedule: List<AdItem> = emptyList(),
    val imaUiElements: List<ImaUiElement>? = null,
    val companionAdContainers: List<CompanionAdContainer>? = null,
    val ima: ImaConfig = ImaConfig(),
    val beforeInitialization: BeforeInitializationCallback? = null,
    val adsManagerAvailableCallback: AdsManagerAvailableCallback? = null,
    val shouldPlayAdBreak: ShouldPlayAdBreakCallback? = null,
    val bitmovin: VastAdsConfig = VastAdsConfig(),
)

/** Settings of the player's own VAST ad system. */
data class VastAdsConfig(val macro: VastMacroConfig = VastMacroConfig())

/** The provider of VAST macro values; none leaves the macros without custom values. */
data class VastMacroConfig(val macroValueProvider: com.bitmovin.player.api.advertising.vast.macro.VastMacroValueProvider? = null)

/** Decides, as each ad break is due, whether it plays. */
fun interface ShouldPlayAdBreakCallback { fun shouldPlayAdBreak(adBreak: AdBreak): Boolean }

/** A view that shows companion ads of the given size. */
data class CompanionAdContainer(val container: ViewGroup, val width: Int, val height: Int)

/** Called with the IMA SDK's settings before the SDK is initialised. */
fun interface BeforeInitializationCallback { fun beforeInitialization(settings: ImaSdkSettings) }

/** Called with each IMA ads manager once it is loaded. */
fun interface AdsManagerAvailableCallback { fun onAdsManagerAvailable(adsManager: AdsManager) }
