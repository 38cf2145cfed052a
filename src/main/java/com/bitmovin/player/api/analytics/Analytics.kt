/*
 * Declares the analytics on/off switches for players and sources, and the read side of an
 * analytics session. A player config is either Disabled or Enabled with a config and default
 * metadata. SourceAnalyticsApi.from converts the source to its internal form and asks it to
 * resolve a SourceAnalyticsCollector.
 */
package com.bitmovin.player.api.analytics

import app.analytics3.SourceAnalyticsCollector
import app.events2.asInternalSource
import app.source4.AnalyticsConfig
import app.source4.DefaultMetadata
import app.source4.SourceErrorEvent
import app.source4.SourceMetadata
import com.bitmovin.player.api.source.Source

/** Whether a player reports to the analytics collector, and with which config. */
sealed class AnalyticsPlayerConfig {
    /**
     * A singleton, so check for it with == or is.
     */
    object Disabled : AnalyticsPlayerConfig()

    data class Enabled(
        val analyticsConfig: AnalyticsConfig,
        val defaultMetadata: DefaultMetadata,
    ) : AnalyticsPlayerConfig()
}

/** Whether a source reports to the analytics collector, and with which metadata. */
sealed class AnalyticsSourceConfig {
    /**
     * The only variant; the metadata defaults to SourceMetadata().
     */
    data class Enabled(val sourceMetadata: SourceMetadata = SourceMetadata()) : AnalyticsSourceConfig()
}

/** The player's analytics session. */
interface AnalyticsApi {
    val impressionId: String
    val userId: String
    fun sendCustomDataEvent(customData: SourceErrorEvent)
}

/** A source's analytics metadata. */
interface SourceAnalyticsApi {
    val metadata: SourceMetadata
    var customData: SourceErrorEvent

    companion object {
        /** The analytics of [source], or null when none is attached to it. */
        fun from(source: Source): SourceAnalyticsApi? =
            source.asInternalSource().resolve(SourceAnalyticsCollector::class)
    }
}
