/*
 * Attaches the subtitle track controller to whichever subtitle track is selected for the active
 * source. For each active source id, it cancels the previous collector and follows that source's
 * selected track. On each change it detaches the previous track's ControllerLink and attaches the
 * new one's.
 */
package app.subtitle2

import lifecycle.CastDisposable
import app.scope.ScopeFactory
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrackController
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import player.state.PlayerStore3
import player.state.SessionStore

class SubtitleSync(
    store: SessionStore,
    scopeProvider: ScopeFactory,
    subtitleTrackController: SubtitleTrackController
) : CastDisposable {
    private val scope = scopeProvider.createScope()

    /**
     * This value survives source switches, so the old source's track is detached when the new
     * source's first selection arrives.
     */
    private var selectedTrack: SubtitleTrack? = null
    private var collectJob: Job? = null

    init {
        scope.launch {
            store.sessionHolder.activeSourceId.source.collect { sourceId ->
                collectJob?.cancel()
                collectJob = scope.launch {
                    (store.createEntry(PlayerStore3::class, sourceId) as PlayerStore3).selectedSubtitleTrack.source.collect { track ->
                        // Move the controller from the previously selected track to the new one
                        (selectedTrack?.controller as? ControllerLink)?.attach(null)
                        (track?.controller as? ControllerLink)?.attach(subtitleTrackController)

                        // The track is recorded even when its controller is not a ControllerLink
                        // and nothing was attached.
                        selectedTrack = track
                    }
                }
            }
        }
    }

    override fun dispose() {
        scope.cancel()
    }
}
