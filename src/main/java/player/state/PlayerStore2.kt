/*
 * Holds the player's state in separate value holders, and dispatch applies each PlayerAction to
 * exactly one of them. Most actions simply overwrite their field. UpdatePlayback is gated by the
 * current state's canTransition, source selection must name a registered ID, and any suppression
 * is cleared once playback is no longer Paused.
 */
package player.state

import app.playback2.PlaybackState
import app.playback2.PlaybackSuppression
import app.playback2.PlayerAction as PlayheadMode
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality

class PlayerStore2(
    val sourceIds: ValueHolder<List<String>>,
    val activeSourceId: ValueHolder<String>,
    val playback: ValueHolder<PlaybackState> = StateHolder(PlaybackState.Initial),
    val playbackSuppression: ValueHolder<PlaybackSuppression?> = StateHolder<PlaybackSuppression?>(null),
    val playheadMode: ValueHolder<PlayheadMode> = StateHolder(PlayheadMode.Playback),
    val isPreloadingEnabled: ValueHolder<Boolean> = StateHolder(true),
    val playbackVideoQuality: ValueHolder<VideoQuality?> = StateHolder<VideoQuality?>(null),
    val playbackAudioQuality: ValueHolder<AudioQuality?> = StateHolder<AudioQuality?>(null),
    val playbackTime: ValueHolder<Double> = StateHolder(0.0),
    val activeAdBreak: ValueHolder<Boolean> = StateHolder(false),
): StoreState<PlayerAction>() {
    override fun dispatch(action: PlayerAction) {
        when (action) {
            is PlayerAction.UpdatePlayback -> {
                // A null result from canTransition counts as a refused transition, so playback
                // stays unchanged.
                if (playback.value.canTransition(to = action.playback) == true) {
                    playback.asMutable().update { action.playback }
                }
                // A suppression only lasts while playback stays paused
                if (playback.value != PlaybackState.Paused) {
                    playbackSuppression.asMutable().update { null }
                }
            }
            is PlayerAction.SetActiveSourceId -> {
                // Throws IllegalArgumentException for an unregistered ID, so AddSourceId must be
                // dispatched before this.
                require(sourceIds.value.contains(action.sourceId) == true) { "Active source ID is not part of registered sources" }
                activeSourceId.asMutable().update { action.sourceId }
            }
            is PlayerAction.AddSourceId -> {
                sourceIds.asMutable().update { sourceIds ->
                    sourceIds.toMutableList().apply {
                        // The default index is lastIndex + 1, which equals the size. For three
                        // IDs, lastIndex is 2, so the index is 3 and the ID is appended. An
                        // explicit index outside 0..size throws. Duplicate IDs are not rejected.
                        add(index = action.index ?: lastIndex + 1, element = action.sourceId)
                    }.toList()
                }
            }
            is PlayerAction.RemoveSourceId -> {
                // List minus an element drops only its first occurrence. activeSourceId is left as
                // it was.
                sourceIds.asMutable().update { it - action.sourceId }
            }
            is PlayerAction.SetPlaybackAudioQuality -> {
                playbackAudioQuality.asMutable().update { action.quality }
            }
            is PlayerAction.SetPlayheadMode -> {
                playheadMode.asMutable().update { action.playheadMode }
            }
            is PlayerAction.SetPlaybackTime -> {
                playbackTime.asMutable().update { action.playbackTime }
            }
            is PlayerAction.SetPlaybackVideoQuality -> {
                playbackVideoQuality.asMutable().update { action.quality }
            }
            is PlayerAction.EnablePreloading -> {
                // This only ever sets true. No action in dispatch sets it back to false.
                isPreloadingEnabled.asMutable().update { true }
            }
            is PlayerAction.SetActiveAdBreak -> {
                activeAdBreak.asMutable().update { action.activeAdBreak }
            }
            is PlayerAction.SetPlaybackSuppressed -> {
                playbackSuppression.asMutable().update { action.reason }
            }
        }
    }
}
