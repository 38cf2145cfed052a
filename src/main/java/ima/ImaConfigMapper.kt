/*
 * Builds the internal IMA config from an AdvertisingConfig. The before-initialization callback,
 * the ads-manager callback and the preferred UI elements come from advertisingConfig.ima only when
 * they differ from a freshly built ImaConfig. Otherwise the matching top-level advertising value
 * is taken, and preferredUiType always comes from the IMA config.
 */
package ima

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.advertising.ima.ImaConfig

// Values changed on the IMA config win over the matching values of the advertising config.
internal fun fromAdvertisingConfig(advertisingConfig: AdvertisingConfig): InternalImaConfig {
    val defaultImaConfig = ImaConfig()

    return with(advertisingConfig.ima) {
        InternalImaConfig(
            beforeInitialization = if (beforeInitialization != defaultImaConfig.beforeInitialization)
                beforeInitialization
            else advertisingConfig.beforeInitialization,
            onAdsManagerAvailable = if (onAdsManagerAvailable != defaultImaConfig.onAdsManagerAvailable)
                onAdsManagerAvailable
            else advertisingConfig.adsManagerAvailableCallback,
            preferredUiElements = if (preferredUiElements != defaultImaConfig.preferredUiElements) {
                preferredUiElements
            } else advertisingConfig.imaUiElements,
            preferredUiType = preferredUiType
        )
    }
}
