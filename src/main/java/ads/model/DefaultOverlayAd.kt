/*
 * Describes a non-linear overlay ad as plain data with every field optional or defaulted.
 */
package ads.model

import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.OverlayAd

data class DefaultOverlayAd(
  override val width: Int = 0,
  override val height: Int = 0,
  override val isLinear: Boolean = false,
  override val id: String? = null,
  override val mediaFileUrl: String? = null,
  override val clickThroughUrl: String? = null,
  override val data: AdData? = null,
) : OverlayAd {
  /**
   * Opening the click-through URL triggers no action for overlays.
   */
  override fun clickThroughUrlOpened() = Unit
}
