/*
 * Listens to media source events and, when the downstream format of an audio or video load
 * changes, finds the matching quality among the tracks of that period, stores it in the state
 * store and emits a change event. Both notify methods follow the same steps. They read the old
 * quality from the state holder, match the new format by id, and skip both the dispatch and the
 * event when nothing changed. dispose only sets a flag, and format changes reported after it are
 * ignored.
 */
package activeperiod

import app.events.EventEmitter4
import app.playback5.PeriodUid
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.player.api.event.SourceEvent
import lifecycle.CastDisposable
import com.bitmovin.media3.exoplayer.source.MediaLoadData
import com.bitmovin.media3.common.Format
import player.state.ExtendedStateStore
import player.state.SourceAction

internal class DownloadQualityListener(private val sourceId: String, private val store: ExtendedStateStore, private val eventEmitter: EventEmitter4) :
    CastDisposable, MediaSourceEventListener {
    private var disposed: Boolean =
        false

    private fun notifyAudioQualityChanged(periodUid: PeriodUid?, trackInfo: Format?) {
        val oldQuality = store.stateHolder.audioDownloadQuality.value
        // If no track list is found or no track id equals the format id, newQuality is null, so a
        // previously known quality is replaced by null and reported as a change.
        val newQuality = TrackFinder.findTracks(store.stateHolder, periodUid)?.firstOrNull { quality ->
            quality.id == trackInfo?.id
        }
        // Repeated callbacks for the same track end here with no dispatch or event; otherwise the
        // store is updated before the event is emitted.
        if (oldQuality == newQuality) {
            return
        }
        store.dispatch(SourceAction.SetAudioDownloadQuality(sourceId, newQuality))
        eventEmitter.emit(SourceEvent.AudioDownloadQualityChanged(oldQuality, newQuality))
    }

    private fun notifyVideoQualityChanged(periodUid: PeriodUid?, trackInfo: Format?) {
        val oldQuality = store.stateHolder.videoDownloadQuality.value
        val newQuality = TrackFinder.findTracksOrDefault(store.stateHolder, periodUid)?.firstOrNull { quality ->
            quality.id == trackInfo?.id
        }
        if (oldQuality == newQuality) {
            return
        }
        store.dispatch(SourceAction.SetVideoDownloadQuality(sourceId, newQuality))
        eventEmitter.emit(SourceEvent.VideoDownloadQualityChanged(oldQuality, newQuality))
    }

    override fun dispose() {
        disposed = true
    }

    override fun onDownstreamFormatChanged(windowIndex: Int, mediaPeriodId: MediaSource.MediaPeriodId?, mediaLoadData: MediaLoadData) {
        if (disposed) {
            return
        }
        // Track type 1 is audio, 2 is video
        when (mediaLoadData.trackType) {
            // periodUid stays null when mediaPeriodId or its periodUid is null; track types other
            // than 1 and 2 fall through the when and are ignored.
            1 -> notifyAudioQualityChanged(mediaPeriodId?.periodUid?.let { id ->
                PeriodUid.create(id)
            }, mediaLoadData.trackFormat)
            2 -> notifyVideoQualityChanged(mediaPeriodId?.periodUid?.let { id ->
                PeriodUid.create(id)
            }, mediaLoadData.trackFormat)
        }
    }
}
