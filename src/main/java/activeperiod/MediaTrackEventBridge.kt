/*
 * Forwards track changes from the player's analytics callbacks to a TrackCallback, but only for
 * periods of one source. Each change is mapped to a period id already known to the state store,
 * and unmatched periods are dropped. The listener is attached on construction and removed in
 * dispose.
 */
package activeperiod

import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener as PlaybackEventListener
import app.playback3.PlayerController
import app.playback3.getSourceIdForPeriod
import com.bitmovin.media3.common.Tracks as PlayerTracks
import lifecycle.CastDisposable
import player.state.ExtendedStateStore

internal class MediaTrackEventBridge(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    private val mediaTrackTranslator: TrackCallback,
    private val exoPlayer: PlayerController
) : CastDisposable {

    private val listener = object : PlaybackEventListener {
        override fun onTracksChanged(eventTime: PlaybackEventListener.EventTime, tracks: PlayerTracks) {
            val mediaPeriodId = eventTime.mediaPeriodId ?: return
            // Only track changes of periods belonging to this source are forwarded
            if (sourceId != eventTime.timeline.getSourceIdForPeriod(mediaPeriodId)) return

            // Gives null unless the store's video or audio quality maps hold a key matching this
            // period.
            val periodId = findCommonPeriodUid(store.stateHolder, mediaPeriodId) ?: return
            mediaTrackTranslator.onTrack(periodId, tracks)
        }
    }

    init {
        exoPlayer.addAnalyticsListener(listener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(listener)
    }
}
