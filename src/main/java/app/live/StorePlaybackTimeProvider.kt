/*
 * Derives playback time and live-window bounds from the session store and the active playlist
 * source. getCurrentTime picks its answer by playhead mode: a pending seek's start position, a
 * time-shift's origin, or the player position converted through the source's window information.
 * The limit and live edge come from the active source's window only when it is a LiveWindowInfo.
 * Every path without a source or window falls back to 0.0.
 */
package app.live

import app.playback3.PlayerController
import app.hls.NumberParser
import app.playback4.PlaylistSources
import app.playback2.PlayerAction as PlayheadMode
import com.bitmovin.player.api.source.SourceType
import player.state.SessionStore
import player.state.PlayerStore3 as SourceStateStore

internal class StorePlaybackTimeProvider(
    private val store: SessionStore,
    private val sourceProvider: PlaylistSources,
    private val exoPlayer: PlayerController
) : PlaybackTimeSource {
    override fun getCurrentTime(): Double {
            return sourceProvider.activeSource()?.let { playerSource ->
                when (val playbackState = store.sessionHolder.playheadMode.value) {
                    is PlayheadMode.Seek -> {
                        // A seek that started on another source reports 0.0 rather than that
                        // source's position.
                        if (playbackState.from.sourceId != playerSource.id) {
                            0.0
                        } else {
                            playbackState.from.position
                        }
                    }
                    is PlayheadMode.TimeShift -> playbackState.from
                    is PlayheadMode.Playback -> {
                        (this.store.createEntry(
                            SourceStateStore::class,
                            playerSource.id
                        ) as SourceStateStore).windowInformation.value?.let { openNextFromFromOf ->
                            LivePositionHelper.toPlaybackTime(
                                openNextFromFromOf,
                                exoPlayer.currentPosition,
                                playerSource.config.type
                            )
                        }
                    }
                }
            } ?: 0.0
        }

    private fun currentSourceWithType(): Pair<LiveWindowInfo, SourceType>? = sourceProvider.activeSource()?.let {
        val store = this.store.createEntry(
            SourceStateStore::class,
            it.id
        ) as SourceStateStore
        (store.windowInformation.value as? LiveWindowInfo)?.let { liveWindow ->
            liveWindow to it.config.type
        }

    }


    /**
     * HLS subtracts the window duration, leaving endTime; other types subtract startTime, leaving
     * 0. Example: start 100 and end 40 give toSeconds(40) for HLS.
     */
    override fun getTimeShiftLimit(): Double = currentSourceWithType()?.let { (timeLineStateStore, sourceType) ->
        NumberParser.toSeconds(timeLineStateStore.startTime - timeLineStateStore.shiftForSource(0, sourceType))
    } ?: 0.0

    /**
     * For HLS both terms cancel to 0; other types give minus endTime, so end 40 gives
     * toSeconds(-40).
     */
    override fun getLiveEdge(): Double = currentSourceWithType()?.let { (timeLineStateStore, sourceType) ->
        NumberParser.toSeconds(timeLineStateStore.startTime - timeLineStateStore.endTime - timeLineStateStore.shiftForSource(0, sourceType))
    } ?: 0.0

    override fun dispose() {
    }
}
