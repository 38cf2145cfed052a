package ads.model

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
  override val trackingPixel: List<String> = emptyList(),
  @Transient private val clickThroughUrlOpened: ((LinearAdInfo) -> Unit)? = null,
) : LinearAdInfo {
  override fun clickThroughUrlOpened() {
    clickThroughUrlOpened?.invoke(this)
  }
}
