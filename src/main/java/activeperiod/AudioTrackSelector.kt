/*
 * Turns the player's track selections for a period into a selected audio track and quality in the
 * state store. It takes the first non-null selection that AudioFormatCheck accepts. It matches the
 * selection's track group to an AudioTrack by stored id, and its selected format to an
 * AudioQuality by id, then dispatches UpdateSelectedAudio.
 */
package activeperiod

import app.audio.AudioTrackIdStorage
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import app.playback5.PeriodId
import player.state.ExtendedStateStore
import player.state.SourceAction

class AudioTrackSelector(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    private val audioTrackIdStorage: AudioTrackIdStorage,
) : TrackListCallback {
    
    override fun onTracks(
        exoTrackSelections: Array<ExoTrackSelection?>,
        periodId: PeriodId,
    ) {
        val selection = exoTrackSelections.firstOrNull() { format ->
            format != null && AudioFormatCheck.isAudio(format)
        }
        if(selection == null){
            return
        }
        // Periods with no known audio in the store are skipped without dispatching anything.
        val audioToQualities: Map<AudioTrack, List<AudioQuality>?> = store.stateHolder.availableAudio.value[periodId]
        ?: return

        val trackId = audioTrackIdStorage.getTrackId(selection.trackGroup)
        val selectedAudio = audioToQualities.keys.firstOrNull { audio -> audio.id == trackId }
        val selectedQuality = selectedAudio?.let { audio -> 
            audioToQualities[audio]?.firstOrNull() { q -> q.id == selection.selectedFormat.id }
        }
        // Either selectedAudio or selectedQuality may be null when no id matches, and they are
        // dispatched as they are. The quality counts as auto whenever it differs from the
        // preferred quality, including when it is null.
        val isQualityAutoSelected = store.stateHolder.preferredAudioQuality.value != selectedQuality
        store.dispatch(SourceAction.UpdateSelectedAudio(sourceId, periodId, selectedAudio, selectedQuality, isQualityAutoSelected))
    }
}
