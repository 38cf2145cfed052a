/*
 * Supplies the features to register, each configured from a FeatureConfigContainer.
 */
package license.feature

import com.bitmovin.analytics.license.FeatureConfigContainer

interface FeatureProvider {
    fun getFeatures(): Collection<Feature<FeatureConfigContainer, *>>
}
