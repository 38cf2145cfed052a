/*
 * Describes a linear ad as immutable data. Its tracking pixels double as its playback items, and
 * click-through notices go to an optional callback.
 */
package ads.model

import ads.tracking.PlaybackComponent
import com.bitmovin.player.api.advertising.AdData
import com.bitmovin.player.api.advertising.LinearAdUiConfig

data class DefaultLinearAd(
  override val width: Int = 0,
  override val height: Int = 0,
  override val duration: Double,
  override val isLinear: Boolean = true,
  override val id: String,
  override val skippableAfter: Double? = null,
  override val mediaFileUrl: String? = null,
  override val clickThroughUrl: String? = null,
  override val data: AdData? = null,
  override val uiConfig: LinearAdUiConfig? = null,
  val trackingPixels: List<PlaybackComponent> = emptyList(),
  @Transient private val onClickThrough: ((LinearAdInfo) -> Unit)? = null,
) : LinearAdInfo {
  override fun getItems(): List<PlaybackComponent> = trackingPixels

  /**
   * Passes this ad itself to the callback; with no callback set, nothing happens.
   */
  override fun clickThroughUrlOpened() {
    onClickThrough?.invoke(this)
  }
}
