/*
 * Resolves track and quality ids against the source's stored track lists and dispatches a
 * selection action for the match. Each setter returns without dispatching when the id matches
 * nothing or the list is null, so unknown ids leave state unchanged. The audio track and subtitle
 * setters read the remote connection state on every call and pick the remote or local list and
 * action from it.
 */
package activeperiod

import app.quality.VideoQualityConstants as VideoQualityDefaults
import app.audio.tracks.AudioQualityConstants as AudioQualityDefaults
import connection.isConnected
import player.state.ExtendedStateStore
import player.state.SourceAction
import player.state.getCombinedTrackList
import player.state.getSelectedTrackEntries
import player.state.getSelectedTrackKeys
import player.state.getSelectedTrackList

class SourceTrackSelector(
    private val sourceId: String,
    private val store: ExtendedStateStore,
) : PreferenceSink {

    override fun setVideoQuality(qualityId: String) {

        val quality =
            when {
                // An id recognized as auto maps to the default quality object and skips the list
                // search.
                AutoTrackCheck.isAuto(qualityId) -> VideoQualityDefaults.DEFAULT
                else ->
                    store.stateHolder.getSelectedTrackEntries()?.firstOrNull { track ->
                        track.id == qualityId
                    }
            } ?: return

        store.dispatch(SourceAction.SetSelectedVideoQuality(sourceId, quality))
    }

    override fun setAudioQuality(qualityId: String) {
        val quality =
            when {
                AutoTrackCheck.isAuto(qualityId) -> AudioQualityDefaults.AUTO
                else ->
                    store.stateHolder.getSelectedTrackList()?.firstOrNull { track ->
                        track.id == qualityId
                    }
            } ?: return

        store.dispatch(SourceAction.SetPreferredAudioQuality(sourceId, quality))
    }

    override fun setAudioTrack(trackId: String) {
        // Connection state is read once here, so the list searched and the action dispatched
        // always agree for this call.
        val sessionState = store.sessionState.remoteConnection.value

        // While connected, the track is picked from the remote track list
        if (sessionState.isConnected) {
            val track =
                store.stateHolder.remoteAudioTracks.value.firstOrNull { track -> track.id == trackId }
                    ?: return

            store.dispatch(SourceAction.SetRemoteSelectedAudioTrack(sourceId, track))

        } else {
            val track =
                store.stateHolder.getSelectedTrackKeys()?.firstOrNull { track -> track.id == trackId }
                    ?: return
            store.dispatch(SourceAction.SetPreferredAudioTrack(sourceId, track))
        }
    }

    /**
     * A null trackId passes the not-found guard, so the dispatch goes ahead with whatever the
     * lookup returned. A non-null id with no match returns without dispatching.
     */
    override fun setSubtitleTrack(trackId: String?) {
        val sessionState = store.sessionState.remoteConnection.value

        if (sessionState.isConnected) {

            val track =
                store.stateHolder.remoteSubtitleTracks.value.firstOrNull { track -> track.id == trackId }

            if (trackId != null && track == null) {
                return
            }

            store.dispatch(SourceAction.SetRemoteSelectedSubtitleTrack(sourceId, track))
        } else {

            // The local path searches the combined track list, not a per-period selection.
            val track = store.stateHolder.getCombinedTrackList().firstOrNull { track ->
                track.id == trackId
            }

            if (trackId != null && track == null) {
                return
            }

            store.dispatch(SourceAction.SetSelectedSubtitleTrack(sourceId, track))

        }
    }
}
