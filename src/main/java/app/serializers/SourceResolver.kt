/*
 * Turns a source config surrogate into a URL and SourceType pair by returning the first non-null
 * URL among DASH, HLS, Smooth and progressive.
 */
package app.serializers

import com.bitmovin.player.api.source.SourceType

internal object SourceResolver {
  internal fun toSource(
    config: SourceConfigSurrogateBase
  ) = buildSource(config)
  private fun buildSource(config: SourceConfigSurrogateBase): Pair<String, SourceType> =
    config.run {
      // Branch order sets priority: a config with both dashUrl and hlsUrl yields the DASH pair,
      // and all four null throws NullPointerException.
      when {
        dashUrl != null -> Pair(dashUrl!!, SourceType.Dash)

        hlsUrl != null -> Pair(hlsUrl!!, SourceType.Hls)

        smoothUrl != null -> Pair(smoothUrl!!, SourceType.Smooth)

        progressiveUrl != null -> Pair(progressiveUrl!!, SourceType.Progressive)

        else -> throw NullPointerException(
          "No source != null found in $config"
        )
      }
    }
}
