package app.util

import app.events.EventEmitter4
import app.network.MonitoredDataSource
import com.bitmovin.player.api.event.SourceEvent

/** Reports each finished request of a source as its DownloadFinished event (time in seconds). */
internal fun wrapEventEmitter(eventEmitter: EventEmitter4) = MonitoredDataSource.TransferListener { _, stats ->
    eventEmitter.emit(
        SourceEvent.DownloadFinished(stats.requestType, stats.url, stats.responseUrl, stats.durationMillis / 1000.0,
            stats.responseCode, stats.bytesTransferred, stats.isSucceeded),
    )
}
