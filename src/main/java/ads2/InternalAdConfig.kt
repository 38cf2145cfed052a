package ads2

import android.widget.FrameLayout
import ima.InternalImaConfig

/**
 * Ad settings, including whether due ads are discarded while casting.
 */
data class InternalAdConfig(
  val companionAdContainers: List<FrameLayout>?,
  val discardAdsWhileCasting: Boolean,
  val imaConfig: InternalImaConfig,
)
