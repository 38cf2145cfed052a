/*
 * Holds the merged IMA settings, and the four get-only properties at the bottom return the
 * constructor values under second names, so callers reading either name always see the same value.
 */
package ima

import com.bitmovin.player.api.advertising.AdsManagerAvailableCallback
import com.bitmovin.player.api.advertising.BeforeInitializationCallback
import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType

data class InternalImaConfig(
    val beforeInitialization: BeforeInitializationCallback?,
    val onAdsManagerAvailable: AdsManagerAvailableCallback?,
    val preferredUiElements: List<ImaUiElement>?,
    val preferredUiType: ImaUiType
) {
    val beforeInitializationCallback get() = beforeInitialization
    val adsManagerAvailableCallback get() = onAdsManagerAvailable
    val supportedTypes get() = preferredUiElements
    val uiType get() = preferredUiType
}
