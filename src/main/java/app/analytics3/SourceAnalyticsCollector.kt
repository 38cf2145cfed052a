/*
 * Holds a source's analytics metadata and the Source2 collector currently attached to it.
 * setCollector hands the source and its current metadata to a new collector. Setting customData
 * replaces the metadata and forwards the new value to any attached collector. On each Load event
 * it emits an IncorrectApiUsage warning if no collector is attached while the metadata differs
 * from a default SourceMetadata().
 */
package app.analytics3

import app.events2.TypedEventEmitter
import app.source4.SourceErrorEvent
import app.source4.SourceMetadata
import com.bitmovin.player.api.analytics.SourceAnalyticsApi
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import player.source.ResourceExpander

class SourceAnalyticsCollector(
  private val source: Source,
  sourceMetadata: SourceMetadata,
  internalEventEmitter: TypedEventEmitter<SourceEvent>
) : ResourceExpander, SourceAnalyticsApi {

  private var _metadata = sourceMetadata

  private var _collector: Source2? = null

  val collector: Source2?
    get() = _collector

  init {
    internalEventEmitter.on(SourceEvent.Load::class) { _: SourceEvent.Load ->
      // Check whether the player was created without analytics integration, but source has analytics metadata
      if (collector == null && _metadata != SourceMetadata()) {
        internalEventEmitter.emit(
          SourceEvent.Warning(
            SourceWarningCode.IncorrectApiUsage,
            "Source has analytics metadata but the player was created without analytics. No analytics events will be sent."
          )
        )
      }
    }
  }

  val analyticsApi: SourceAnalyticsApi = this

  fun setCollector(collector: Source2?) {
    // Passing null only drops the reference; the previous collector receives no call.
    if (collector != null) collector.addSource(source, metadata)
    _collector = collector
  }

  override val metadata: SourceMetadata
    get() = _metadata

  override var customData: SourceErrorEvent
    get() = metadata.customData
    set(value) {
      // The metadata is replaced with a copy rather than changed in place. Custom data set before
      // any collector attaches is therefore included in the metadata that addSource receives
      // later.
      _metadata = _metadata.copy(customData = value)
      _collector?.sendSourceCustomData(source, value)
    }
}
