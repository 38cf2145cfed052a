/*
 * Extension functions that hook analytics onto a player or a source according to a config and
 * return the same receiver, so calls can be chained. For the player, a disabled config does
 * nothing, while an enabled one either builds and attaches a collector or, on older API levels,
 * only emits a warning event.
 */
package app.analytics

import android.content.Context
import app.analytics3.AnalyticsBinder
import app.analytics3.AnalyticsConfigMapper
import app.events2.asInternalPlayer
import app.scope.DeviceInfo2
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.analytics.AnalyticsPlayerConfig
import com.bitmovin.player.api.analytics.AnalyticsSourceConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source

fun Player.attachAnalytics(context: Context, config: AnalyticsPlayerConfig): Player {
    when (config) {
        AnalyticsPlayerConfig.Disabled -> Unit
        is AnalyticsPlayerConfig.Enabled -> {
            if (DeviceInfo2.sdkInt >= 21) {
                // The collector is built from the analytics config and the default metadata, then
                // attached inside AnalyticsBinder's scope.
                with(AnalyticsBinder) { attachCollector(AnalyticsConfigMapper.createCollector(context, config.analyticsConfig, config.defaultMetadata)) }
            } else {
                // Analytics needs API level 21, so only a warning is emitted on older devices
                asInternalPlayer().eventObservable.emit(PlayerEvent.Warning(PlayerWarningCode.IncorrectApiUsage, "Player analytics is not supported on devices with API level < 21 (Android < 5)."))
            }
        }
    }
    return this
}

fun Source.attachSourceAnalytics(config: AnalyticsSourceConfig): Source {
    when (config) {
        is AnalyticsSourceConfig.Enabled -> with(AnalyticsBinder) { createSourceAnalytics(config.sourceMetadata) }
    }
    return this
}
