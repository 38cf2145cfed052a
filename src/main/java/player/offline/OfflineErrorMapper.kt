/*
 * Forwards offline error events from the emitter to an OfflineContentManagerListener, together
 * with the source config, after converting each event to the listener's ErrorEvent type.
 */
package player.offline

import app.events.EventEmitter2 as EventEmitter
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.OfflineEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineContentManagerListener
import com.bitmovin.player.api.offline.OfflineErrorEvent
import com.bitmovin.player.api.source.SourceConfig

internal fun EventEmitter.bindErrorListener(
    sourceConfig: SourceConfig,
    listener: OfflineContentManagerListener,
) {
    on(OfflineEvent.Error::class) { listener.onError(sourceConfig, mapError(it)) }
}

/**
 * Of the offline codes, only DrmGeneral and DrmUnsupported become source errors with the matching
 * source code. Every other code stays an offline error event. In both cases the message and data
 * pass through unchanged.
 */
private fun mapError(e: OfflineEvent.Error): ErrorEvent {
    return when (e.code) {
        OfflineErrorCode.DrmGeneral -> SourceEvent.Error(SourceErrorCode.DrmGeneral, e.message, e.data)
        OfflineErrorCode.DrmUnsupported -> SourceEvent.Error(SourceErrorCode.DrmUnsupported, e.message, e.data)
        else -> OfflineErrorEvent(e.code, e.message, e.data)
    }
}
