/*
 * Defines the analytics callbacks for source loading and source changes on top of the player
 * listener. The companion exposes the player version and builds the analytics implementation.
 */
package analytics

import android.content.Context
import app.source4.AnalyticsConfig
import app.source4.DefaultMetadata
import app.source4.PlayerListener
import app.source4.SourceErrorEvent
import app.source4.SourceMetadata
import player.api.PlayerInfo
import app.collector.AnalyticsImpl
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.source.Source

internal interface SourceAnalytics : PlayerListener<Player> {
    fun onSourceLoaded(source: Source, metadata: SourceMetadata)
    fun onSourceChanged(source: Source, event: SourceErrorEvent)

    companion object {
        val playerVersion: String = PlayerInfo.VERSION

        fun createAnalytics(
            context: Context,
            analyticsConfig: AnalyticsConfig,
            defaultMetadata: DefaultMetadata,
        ): SourceAnalytics = AnalyticsImpl(analyticsConfig, context).apply {
            // Default metadata is applied before the instance is returned, so callers get it
            // already set.
            setDefaultMetadata(defaultMetadata)
        }
    }
}
