/*
 * Decides whether a playhead action on a live source counts as target-latency handling. When it
 * does, and an ad has played since the last seek to live, it can restart playback from position 0.
 * Whether main content keeps decoding during ads sets the seek mode once, at construction.
 */
package app.playback4

import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.SeekMode
import app.playback2.PlaybackState
import app.playback4.TargetLatencyPolicy.isTargetLatencyEligible
import app.playback2.PlayerAction

internal class SeekOnAdHandler(
    private val timeShiftService: SeekablePlayer,
    playerConfig: PlayerConfig,
) {
    /**
     * Null leaves the seek mode to `seekInternal`; otherwise the seek snaps to the closest sync
     * point.
     */
    private val seekMode = if (playerConfig.tweaksConfig.enableMainContentDecodingDuringAds) {
        null
    } else {
        SeekMode.ClosestSync
    }

    private fun seekToStart(seekablePlayer: SeekablePlayer) {
        seekablePlayer.seekInternal(0.0, false, seekMode)
    }

    fun handlePlayheadSeek(
        source: PlayerSource,
        playheadMode: PlayerAction,
        playback: PlaybackState,
        playedAdSinceSeekToLive: Boolean,
        isTweakEnabled: Boolean,
    ): Boolean {
        // A false result means nothing was done. A true result only means the source, playback
        // state and action qualified; a seek need not have happened.
        if (!isTargetLatencyEligible(source, playback, playheadMode)) return false
        // The seek to start needs all three conditions: an ad played since the last seek to live,
        // the tweak is enabled, and the action is `Playback`.
        if (
            playedAdSinceSeekToLive &&
            isTweakEnabled &&
            playheadMode is PlayerAction.Playback
        ) {
            seekToStart(timeShiftService)
        }
        return true
    }
}
