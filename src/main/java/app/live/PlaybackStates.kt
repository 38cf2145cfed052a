/*
 * Decides whether a new player state differs from the previous one. That holds when there is no
 * previous state, or when current time or duration changed; other fields are ignored.
 */
package app.live

import player.PlayerState

object PlaybackStates {
    fun hasStatusChanged(
        newState: PlayerState,
        oldState: PlayerState?,
    ): Boolean {
        val hasPlaybackChanged = hasPlaybackChanged(newState, oldState)
        return hasPlaybackChanged
    }

    private fun hasPlaybackChanged(
        newState: PlayerState,
        oldState: PlayerState?,
    ): Boolean =
        oldState == null ||
            oldState.currentTime != newState.currentTime ||
            oldState.duration != newState.duration
}
