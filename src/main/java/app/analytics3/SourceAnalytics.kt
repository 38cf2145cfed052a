/*
 * Gives every Source a SourceAnalyticsCollector and exposes it as the source's SourceAnalyticsApi.
 * On first access, when none is registered, one is created and registered with empty
 * SourceMetadata.
 */
package app.analytics3

import app.events2.asInternalSource
import app.source4.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.source.Source

/**
 * @see SourceAnalyticsApi
 */
val Source.sourceAnalytics: SourceAnalyticsApi
  get() = sourceAnalyticsCollector.analyticsApi

val Source.sourceAnalyticsCollector: SourceAnalyticsCollector
  get() = asInternalSource().resolve(SourceAnalyticsCollector::class) ?: with(AnalyticsBinder) {
    createSourceAnalytics(SourceMetadata())
  }
