/*
 * Holds internal ad settings: companion containers, the casting discard flag and the IMA
 * configuration.
 */
package ads2

import com.bitmovin.player.api.advertising.CompanionAdContainer
import ima.InternalImaConfig

data class InternalAdConfig(
  val companionAdContainers: List<CompanionAdContainer>?,
  val discardAdsWhileCasting: Boolean,
  val imaConfig: InternalImaConfig,
)
