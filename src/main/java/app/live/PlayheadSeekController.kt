/*
 * Turns playhead-mode changes from the session store into player seeks and public events. Each
 * emitted mode first notifies the seek listener. A Seek then moves to a window index and position,
 * and a TimeShift converts its target into window time before seeking. A Playback mode ends any
 * pending seek. Only public-origin actions are recorded as pending and announced, so Seeked or
 * TimeShifted follows only those. dispose cancels the scope that collects the modes.
 */
package app.live

import lifecycle.CastDisposable
import app.events.EventEmitter3
import app.hls.NumberParser
import app.playback2.PlayerAction
import app.playback2.Tile
import app.playback3.PlayerController
import app.playback3.findWindowIndex
import app.playback4.PlaylistSources
import app.playback4.toInternal
import app.scope.ScopeFactory
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.SeekPosition
import kotlinx.coroutines.cancel
import player.state.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import player.state.PlayerStore3
import player.state.SessionStore

internal class PlayheadSeekController(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: PlayerController,
    private val playbackTimeTranslator: SeekListener,
) : CastDisposable {
    private val scope = scopeProvider.createScope()
    private var pendingSeek: PlayerAction? = null

    init {
        store.sessionHolder.playheadMode
            .flow
            .onEach(::processPlayheadModeChange)
            .launchIn(scope)
    }

    override fun dispose() {
        scope.cancel()
    }

    private fun seekToPosition(seek: PlayerAction.Seek) {
        // Internal seeks move the player silently and leave any pending public seek in place.
        if (seek.origin == Tile.Public) {
            pendingSeek = seek
            eventEmitter.emit(seek.createSeekEvent())
        }
        // Throws when the target source has no window in the current timeline.
        val windowIndex = exoPlayer.currentTimeline.findWindowIndex(seek.to.sourceId)
            ?: error("No window index found for seek target ${seek.to}")
        exoPlayer.seekTo(windowIndex, NumberParser.secondsToTicks(seek.to.position))
    }

    private fun timeShiftToPosition(timeShift: PlayerAction.TimeShift) {
        if (timeShift.origin == Tile.Public) {
            pendingSeek = timeShift
            eventEmitter.emit(timeShift.createTimeShiftEvent())
        }
        val lastPlayhead = store.sessionHolder.activeSourceId
        // The active source's window must be a live window; otherwise the cast throws.
        val liveEdge = LiveEdgeCalculator.toWindowTime(
            (store.createEntry(PlayerStore3::class, lastPlayhead.value) as PlayerStore3).windowInformation.value as LiveWindowInfo,
            timeShift.to,
            sourceProvider.requireActiveSource().config.type,
        )
        val target = NumberParser.secondsToTicks(liveEdge)
        val seekMode = timeShift.mode?.toInternal
        // Without a requested mode, the player's default seek is used.
        if (seekMode == null) {
            exoPlayer.seekTo(target)
        } else {
            exoPlayer.seekTo(target, seekMode)
        }
    }

    private fun processPlayheadModeChange(playheadMode: PlayerAction) {
        // Runs before every mode, including Playback.
        playbackTimeTranslator.onSeekCompleted()
        when (playheadMode) {
            is PlayerAction.Seek -> seekToPosition(playheadMode)
            is PlayerAction.TimeShift -> timeShiftToPosition(playheadMode)
            is PlayerAction.Playback -> emitSeekEndedEvent()
        }
    }

    private fun PlayerAction.Seek.createSeekEvent() =
        PlayerEvent.Seek(
            from = SeekPosition(sourceProvider.getSource(from.sourceId), from.position),
            to = SeekPosition(sourceProvider.getSource(to.sourceId), to.position),
        )

    private fun PlayerAction.TimeShift.createTimeShiftEvent() =
        PlayerEvent.TimeShift(from, to)

    private fun emitSeekEndedEvent() {
        when (pendingSeek) {
            is PlayerAction.Seek -> eventEmitter.emit(PlayerEvent.Seeked())
            is PlayerAction.TimeShift -> eventEmitter.emit(PlayerEvent.TimeShifted())
            else -> Unit
        }
        // Clearing the pending action ensures each ended event is emitted at most once per public
        // seek or time shift.
        pendingSeek = null
    }
}
