/*
 * Selects a forced subtitle track in the audio language for one source. The selected subtitle and
 * the per-period audio selections are combined. Each emission takes the audio entry whose key
 * matches the active playback period. pickForcedTrack then dispatches a forced track in that
 * language when no subtitle is selected or when the selected track is forced in another language.
 */
package app.subtitle2

import lifecycle.CastDisposable
import app.scope.ScopeFactory
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import player.state.ExtendedStateStore
import player.state.SourceAction as StoreAction
import player.state.flow
import app.track.audioTrack
import player.state.getCombinedTrackList
import app.playback5.matchesSelection

class ForcedSubtitleSync(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    scopeProvider: ScopeFactory
) : CastDisposable {
    private val scope = scopeProvider.createScope()

    init {
        scope.launch {
            combine(
                store.stateHolder.selectedSubtitleTrack.flow,
                store.stateHolder.selectedAudio.flow
            ) { subtitle, audioByPeriod ->
                // Audio selection of the period that matches the current playback period
                val playbackPeriod = store.stateHolder.activePeriodId.value
                // The first key that matchesSelection the active period is used, so the order of
                // the map's keys decides between several matches.
                val periodKey = store.stateHolder.selectedAudio.value.keys
                    .firstOrNull { it.matchesSelection(playbackPeriod) }
                subtitle to audioByPeriod[periodKey]
            }
                .collect { (track, audio) ->
                    val language = audio?.audioTrack?.language

                    pickForcedTrack(language, track)
                }
        }
    }

    private fun pickForcedTrack(language: String?, track: SubtitleTrack?) {
        // Without an audio language there is nothing to match, so the selection is left unchanged.
        language ?: return

        // A selected track that is not forced, or is forced in the same language, is kept as it
        // is.
        if (track != null && !SubtitleTrackUtils.isForcedMismatch(track, language)) return
        // The first forced track in the combined list whose language equals the audio language
        // exactly is taken; if there is none, nothing is dispatched.
        val forcedTrack = store.stateHolder.getCombinedTrackList()
            .firstOrNull { it.isForced && it.language == language } ?: return

        store.dispatch(StoreAction.SetSelectedSubtitleTrack(sourceId, forcedTrack))
    }

    override fun dispose() {
        scope.cancel()
    }
}
