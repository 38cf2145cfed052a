/*
 * Adapts a SourceAnalytics collector to the Source2 interface. Source loads, custom data and
 * player attach or detach calls are forwarded to it, and impression id, SSAI info and user id are
 * read straight from it on every access. It also remembers the last player so that repeated
 * setPlayer calls have no effect.
 */
package app.analytics3

import android.content.Context
import analytics.SourceAnalytics
import app.source4.AnalyticsConfig
import app.source4.DefaultMetadata
import app.source4.SourceErrorEvent
import app.source4.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source
import ssai.SsaiInfo

internal class CollectorDelegate(
  context: Context,
  config: AnalyticsConfig,
  defaultMetadata: DefaultMetadata
) : Source2 {

  private val collector: SourceAnalytics = SourceAnalytics.createAnalytics(context, config, defaultMetadata)

  private var player: Player? = null

  override fun addSource(source: Source, sourceMetadata: SourceMetadata) {
    collector.onSourceLoaded(source, sourceMetadata)
  }

  override fun sendSourceCustomData(source: Source, customData: SourceErrorEvent) {
    collector.onSourceChanged(source, customData)
  }

  override fun setPlayer(player: Player?) {
    // Calling this twice with the same player, or with null twice, returns early. The collector
    // therefore sees one attach or one detach per actual change.
    if (player == this.player) return
    if (player != null) {
      collector.attachPlayer(player)
    } else {
      collector.detachPlayer()
    }
    this.player = player
  }

  override val impressionId: String
    get() = collector.impressionId

  override val ssai: SsaiInfo
    get() = collector.ssai

  override val userId: String
    get() = collector.userId

  override fun sendCustomDataEvent(customData: SourceErrorEvent) {
    collector.sendCustomDataEvent(customData)
  }
}
