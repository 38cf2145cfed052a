/*
 * Models player actions: a bare playback request, a seek between two playhead positions, and a
 * time shift between two numeric times with an optional SeekMode; both of the latter record an
 * origin Tile.
 */
package app.playback2

import com.bitmovin.player.api.SeekMode

sealed class PlayerAction() {
    data object Playback: PlayerAction()
    data class Seek(
        val from: PlayheadPosition,
        val to: PlayheadPosition,
        val origin: Tile,
    ): PlayerAction()
    data class TimeShift(
        val from: Double,
        val to: Double,
        val origin: Tile,
        val mode: SeekMode?,
    ): PlayerAction(){ }
}
