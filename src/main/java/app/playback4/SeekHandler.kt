/*
 * Turns a requested seek time into a playhead position on a live source and dispatches it to the
 * store as a time-shift action. The target is made relative to the live window, limited by the
 * latency controller's maximum time shift, added to the live edge, then adjusted for the active
 * source's type. If the active source has no live window information, the seek is ignored.
 */
package app.playback4

import com.bitmovin.player.api.SeekMode
import app.live.LatencyController
import app.live.LiveWindowInfo
import app.live.shiftedEnd
import app.live.liveEdgeTime
import app.live.offsetForSource
import app.playback2.Tile
import app.playback2.PlayerAction.TimeShift
import player.state.PlayerStore3 as PlayerStore
import player.state.get
import player.state.SessionStore
import player.state.PlayerAction.SetPlayheadMode
import app.hls.NumberParser.secondsToTicks as fromSeconds
import app.hls.NumberParser.toSeconds

internal class SeekHandler(
    private val store: SessionStore,
    private val sourceProvider: PlaylistSources,
    private val timeService: LatencyController
) : SeekablePlayer {

    override fun seekInternal(time: Double, forward: Boolean, seekMode: SeekMode?) {
        val activeSource = activeSource ?: return
        val seekPosition = activeSource.computeSeekPosition(time)
        // A forward seek is tagged Tile.Public, any other seek Tile.Internal.
        val tile = if (forward) Tile.Public else Tile.Internal

        val timeShift = TimeShift(
            from = store.sessionHolder.playbackTime.value,
            to = seekPosition,
            origin = tile,
            mode = seekMode
        )

        store.dispatch(SetPlayheadMode(timeShift))
    }

    private val sourceId get() = store.sessionHolder.activeSourceId.value
    /**
     * The as? cast yields null for window info that is not a LiveWindowInfo, which makes
     * seekInternal return early.
     */
    private val activeSource get() = store[PlayerStore::class, sourceId].windowInformation.value as? LiveWindowInfo

    /**
     * Computes the seek position for a requested time.
     *
     * @param targetTime absolute time if positive, otherwise a time shift
     * @return the seek position in the source's time format
     */
    private fun LiveWindowInfo.computeSeekPosition(targetTime: Double): Double {
        val playbackSpeed = timeService.playbackSpeed

        // A positive target is an absolute time; turn it into an offset
        val relativeTime = if (targetTime > 0) targetTime - toSeconds(shiftedEnd(fromSeconds(playbackSpeed))) else targetTime

        // maxTimeShift is the lowest allowed offset: -500 with a maximum of -300 becomes -300.
        val timeShift = relativeTime.coerceAtLeast(timeService.maxTimeShift)
        // With a live edge of 1000 seconds and a shift of -300, the position is 700 seconds.
        val seekPosition = toSeconds(liveEdgeTime(fromSeconds(playbackSpeed))) + timeShift

        return offsetForSource(seekPosition, sourceProvider.requireActiveSource().config.type)
    }
}
