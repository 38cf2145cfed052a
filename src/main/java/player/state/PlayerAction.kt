/*
 * Defines the actions that PlayerStore2.dispatch applies: registering, removing and selecting
 * sources, playback state and time, suppression, playhead mode, preloading, chosen audio and video
 * quality, and the ad-break flag. Each subclass carries only the payload needed to update one
 * state field.
 */
package player.state

import app.playback2.PlaybackState
import app.playback2.PlaybackSuppression
import app.playback2.PlayerAction as PlayheadMode
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.video.quality.VideoQuality

sealed class PlayerAction: Action() {
    /**
     * A null index means the ID is appended at the end of the source list. A number inserts it at
     * that position.
     */
    data class AddSourceId(val sourceId: String, val index: Int?): PlayerAction()
    data class RemoveSourceId(val sourceId: String): PlayerAction()
    data class SetActiveSourceId(val sourceId: String): PlayerAction()
    data class SetPlaybackTime(val playbackTime: Double): PlayerAction()
    data class UpdatePlayback(val playback: PlaybackState): PlayerAction()
    data class SetPlaybackSuppressed(
        val reason: PlaybackSuppression,
        val companionActions: List<Action> = listOf(UpdatePlayback(PlaybackState.Paused))
    ): PlayerAction() {
        /**
         * Exposes companionActions as this action's children. By default, a suppression is paired
         * with an UpdatePlayback to Paused.
         */
        override val children get() = companionActions
    }
    data class SetPlayheadMode(val playheadMode: PlayheadMode): PlayerAction()
    object EnablePreloading: PlayerAction()

    data class SetPlaybackVideoQuality(val quality: VideoQuality): PlayerAction()
    data class SetPlaybackAudioQuality(val quality: AudioQuality): PlayerAction()

    data class SetActiveAdBreak(val activeAdBreak: Boolean): PlayerAction()
}
