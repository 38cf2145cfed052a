/*
 * Holds a player's features and drives them through start, license handling and release. When
 * licensed, each feature is configured; features whose config is missing or not enabled are
 * disabled and dropped, and the rest receive the license key. When unlicensed, every feature is
 * configured and disabled but kept in the list. Every method is synchronized on the manager, so
 * list changes and iteration never overlap.
 */
package license.feature

import license.LicenseState
import logging.AdBuffetFallback

internal class FeatureManager<TConfigContainer> {
    private val features: MutableList<Feature<TConfigContainer, *>> = mutableListOf()

    @Synchronized
    fun addFeatures(features: Collection<Feature<TConfigContainer, *>>) {
        this.features.addAll(features)
    }

    @Synchronized
    fun start() {
        features.forEach { it.onStart() }
    }

    @Synchronized
    fun release() {
        features.forEach { it.disable() }
        features.clear()
    }

    @Synchronized
    fun applyLicenseState(state: LicenseState, playerConfig: TConfigContainer?) {
        when (state) {
            is LicenseState.Licensed -> {
                val iterator = features.iterator()
                while (iterator.hasNext()) {
                    val feature = iterator.next()
                    val config = feature.configure(isLicensed = true, playerConfig = playerConfig)
                    // A null config counts as disabled, since null is not equal to true.
                    if (config?.enabled != true) {
                        AdBuffetFallback.log(TAG, "Disabling feature ${feature::class.java.simpleName} as it isn't enabled according to license callback.")
                        feature.disable()
                        // Removal goes through the iterator so the list is not changed while the
                        // loop traverses it.
                        iterator.remove()
                    }
                }
                // This runs after the loop, so only the surviving features get the key.
                features.forEach { it.setLicenseKey(state.licenseKey) }
            }

            LicenseState.Unlicensed -> {
                features.forEach { feature ->
                    feature.configure(isLicensed = false, playerConfig = playerConfig)
                    AdBuffetFallback.log(TAG, "Disabling feature ${feature::class.java.simpleName} as it isn't enabled according to license callback.")
                    feature.disable()
                }
            }
        }
    }

    companion object {
        val TAG: String = FeatureManager::class.java.name
    }
}
