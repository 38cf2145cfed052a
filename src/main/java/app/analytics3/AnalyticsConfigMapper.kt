/*
 * Produces the Source2 analytics collector by wrapping the given context, config and default
 * metadata in a CollectorDelegate.
 */
package app.analytics3

import android.content.Context
import app.source4.AnalyticsConfig
import app.source4.DefaultMetadata

object AnalyticsConfigMapper {

  fun createCollector(
    context: Context,
    config: AnalyticsConfig,
    defaultMetadata: DefaultMetadata
  ): Source2 {

    return CollectorDelegate(context, config, defaultMetadata)
  }
}
