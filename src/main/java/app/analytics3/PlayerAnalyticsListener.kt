/*
 * Keeps a Source2 collector bound to one player. It attaches at construction, gives the collector
 * to each added source and clears it on removal. On Active, PlaylistTransition and Inactive it
 * re-decides whether the player stays attached, and on Destroy it detaches.
 */
package app.analytics3

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsApi
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.event.PlayerEvent
import player.source.ResourceExpander

class PlayerAnalyticsListener(
  private val player: Player,
  private val collector: Source2
) : ResourceExpander {

  init {
    collector.setPlayer(player)

    player.on(PlayerEvent.SourceAdded::class) {
      val (source) = it
      // If the source had no collector registered, this lookup creates and registers one with
      // empty metadata.
      source.sourceAnalyticsCollector.setCollector(collector)
    }

    player.on(PlayerEvent.SourceRemoved::class) {
      val (source) = it
      source.sourceAnalyticsCollector.setCollector(null)
    }

    player.on(PlayerEvent.Active::class) {
      updateSourceAnalytics()
    }

    player.on(PlayerEvent.PlaylistTransition::class) {
      updateSourceAnalytics()
    }

    player.on(PlayerEvent.Inactive::class) {
      updateSourceAnalytics()
    }

    player.on(PlayerEvent.Destroy::class) {
      collector.setPlayer(null)
    }
  }

  private fun updateSourceAnalytics() {
    // Detach the player only while the current source has no analytics attached
    val source = player.source
    val shouldAttach = source == null || SourceAnalyticsApi.from(source) != null
    collector.setPlayer(if (shouldAttach) player else null)
  }

  /**
   * This is the collector itself, so Player.analytics returns the same Source2 instance passed to
   * the constructor.
   */
  val analyticsApi: AnalyticsApi = collector
}
