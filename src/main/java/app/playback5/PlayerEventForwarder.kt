/*
 * Passes player position discontinuities on to the state store as the active period of the source
 * now playing. The analytics listener is registered when the object is built and removed in
 * dispose. Until dispose is called, discontinuities keep being dispatched.
 */
package app.playback5

import lifecycle.CastDisposable
import app.playback3.PlayerController
import app.playback3.sourceId
import app.playback3.getWindowAtIndexOrNull
import app.playback4.PlaylistSources
import com.bitmovin.media3.common.Player
import player.state.SourceAction
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import player.state.StoreCallbacks

internal class PlayerEventForwarder(
    private val store: StoreCallbacks,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: PlayerController
) : CastDisposable {

    private val listener = object : AnalyticsListener {

        // Skipped when newPosition.periodUid is null or no window exists at index newPosition.mediaItemIndex; otherwise
        // the active period is set for that window's source.
        override fun onPositionDiscontinuity(eventTime: AnalyticsListener.EventTime, oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            newPosition.periodUid?.let { uid ->
                eventTime.timeline.getWindowAtIndexOrNull(newPosition.mediaItemIndex)?.let {
                    // The source id comes from the media item of the window at the new index. The
                    // raw period uid is wrapped through PeriodUid.create, so Pair uids become
                    // playlist ids.
                    store.dispatch(
                        SourceAction.SetActivePeriodId(
                            sourceId = it.mediaItem.sourceId,
                            periodUid = PeriodUid.create(uid)
                        )
                    )
                }
            }
        }
    }

    init {
        exoPlayer.addAnalyticsListener(listener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(listener)
    }
}
