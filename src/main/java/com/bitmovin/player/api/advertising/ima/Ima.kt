/*
 * Adds the IMA variants of the ad-break and ad-data interfaces, plus the IMA UI and config types.
 * ImaAdBreak joins AdBreak with ImaAdBreakConfig, so a scheduled IMA break still exposes its tag
 * and fallback tags, and it adds a nullable currentFallbackIndex.
 */
package com.bitmovin.player.api.advertising.ima

import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.advertising.AdBreakConfig
import com.bitmovin.player.api.advertising.AdsManagerAvailableCallback
import com.bitmovin.player.api.advertising.BeforeInitializationCallback
import com.bitmovin.player.api.advertising.AdTagConfig
import com.bitmovin.player.api.advertising.vast.VastAdData
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.parcelCreator
import kotlinx.serialization.Serializable

interface ImaAdTagConfig : AdTagConfig
interface ImaAdBreakConfig : AdBreakConfig, ImaAdTagConfig
interface ImaAdBreak : AdBreak, ImaAdBreakConfig { val currentFallbackIndex: Int? }

interface ImaAdData : VastAdData { val traffickingParameters: String? }

@Serializable
enum class ImaUiElement : Parcelable {
    AdAttribution, Countdown;

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ImaUiElement> = parcelCreator { valueOf(it.readString()!!) }
    }
}

/** Whether IMA shows its own ad UI. */
enum class ImaUiType { Enabled, Disabled }

/** IMA settings; where they keep their defaults, the advertising config's values apply. */
data class ImaConfig(
    val beforeInitialization: BeforeInitializationCallback? = null,
    val onAdsManagerAvailable: AdsManagerAvailableCallback? = null,
    val preferredUiElements: List<ImaUiElement>? = null,
    val preferredUiType: ImaUiType = ImaUiType.Enabled,
)
