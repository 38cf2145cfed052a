/*
 * Carries only the optional content duration an ad replaces, as an AdConfig.
 */
package ads.model

import com.bitmovin.player.api.advertising.AdConfig

data class DefaultAdConfig(
  override val replaceContentDuration: Double?,
) : AdConfig
