package app.playback5

import lifecycle.CastDisposable
import app.playback3.PlayerController
import app.playback3.getMediaItemSourceId
import app.playback3.getWindowAtIndexOrNull
import app.playback4.PlaylistSources
import g2.f0_2
import player.state.SourceAction
import player.state.StoreCallbacks

internal class PlayerEventForwarder(
    private val store: StoreCallbacks,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: PlayerController
) : CastDisposable {

    private val listener = object : q2.c_2 {

        // Skipped when newPosition.e is null or no window exists at index newPosition.c; otherwise
        // the active period is set for that window's source.
        override fun V0(eventTime: q2.c_2.a_2, oldPosition: f0_2.e_2, newPosition: f0_2.e_2, reason: Int) {
            newPosition.e?.let { uid ->
                eventTime.f.getWindowAtIndexOrNull(newPosition.c)?.let {
                    store.addListener(
                        SourceAction.SetActivePeriodId(
                            sourceId = it.c.getMediaItemSourceId(),
                            periodId = PeriodUid.create(uid)
                        )
                    )
                }
            }
        }
    }

    /**
     * The listener is registered at construction and stays attached until dispose() removes it.
     */
    init {
        exoPlayer.addAnalyticsListener(listener)
    }

    override fun dispose() {
        exoPlayer.removeAnalyticsListener(listener)
    }
}
