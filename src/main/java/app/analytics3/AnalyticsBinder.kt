/*
 * Builds players and sources with analytics attached, and wires analytics objects into the
 * internal player and source registries. The two factory methods create a Player or Source and
 * attach analytics through an enabled player or source config. The two extension functions create
 * a PlayerAnalyticsListener or SourceAnalyticsCollector and register it, so later lookups by type
 * resolve that same instance.
 */
package app.analytics3

import android.content.Context
import app.analytics.attachAnalytics
import app.analytics.attachSourceAnalytics
import app.events2.asInternalPlayer
import app.events2.asInternalSource
import app.source4.AnalyticsConfig
import app.source4.DefaultMetadata
import app.source4.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig

object AnalyticsBinder {

  fun createAnalyticsPlayer(
    context: Context,
    playerConfig: PlayerConfig,
    analyticsConfig: AnalyticsConfig,
    defaultMetadata: DefaultMetadata
  ): Player {
    return Player.create(
      context = context,
      playerConfig = playerConfig
    ).attachAnalytics(
      context = context,
      config = AnalyticsPlayerConfig.Enabled(
        analyticsConfig = analyticsConfig,
        defaultMetadata = defaultMetadata
      )
    )
  }

  fun createAnalyticsSource(
    sourceConfig: SourceConfig,
    sourceMetadata: SourceMetadata
  ): Source {

    return Source.create(sourceConfig).attachSourceAnalytics(
      config = AnalyticsSourceConfig.Enabled(sourceMetadata)
    )
  }

  /**
   * Constructing the listener already calls setPlayer on the collector and subscribes to player
   * events. Registering it makes it reachable through Player.playerAnalyticsListener.
   */
  fun Player.attachCollector(analyticsCollector: Source2): PlayerAnalyticsListener {
    return PlayerAnalyticsListener(this, analyticsCollector).also {
      asInternalPlayer().register(it)
    }
  }

  fun Source.createSourceAnalytics(sourceMetadata: SourceMetadata): SourceAnalyticsCollector {
    // The internal source's mediaInfo serves as the collector's event emitter. Registering the
    // collector makes later sourceAnalyticsCollector lookups return it instead of creating another
    // one.
    return SourceAnalyticsCollector(
      /* source */ this,
      sourceMetadata,
      asInternalSource().mediaInfo
    ).also { asInternalSource().register(it) }
  }
}
