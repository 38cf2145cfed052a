/*
 * Reads the player's timeline and buffered positions for one source, packs them into video and
 * audio ranges and dispatches those into the store. Each call to updateBufferLevels runs within
 * mainScope. It first builds a PeriodInfo from the current timeline, then reads the four positions
 * on the playback-looper dispatcher, and then stores the two ranges. The warningShown flag
 * persists across calls, so the multi-period warnings are emitted only on the first update that
 * sees more than one period.
 */
package app.buffer

import app.events.EventEmitter4
import app.hls.ComponentFactory
import app.playback3.PlayerController
import app.playback3.findWindowOrNull
import app.scope.ScopeFactory
import com.bitmovin.media3.common.C
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import kotlinx.coroutines.withContext
import com.bitmovin.media3.common.Timeline
import player.state.ExtendedStateStore
import player.state.SourceAction

/**
 * Updates the buffered Audio & Video ranges of the active source in the store.
 * Outputs one-time warnings for multi-period streams, as separate Audio & Video forward buffer levels and backward
 * buffer levels are not supported for them.
 */
internal class SourceBufferLevelUpdater(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    private val scopeProvider: ScopeFactory,
    private val sourceBufferPositionTranslator: SourceBufferPositionTranslator,
    private val exoplayer: PlayerController,
    private val sourceEventEmitter: EventEmitter4,
    dependencyCreator: ComponentFactory,
) : BufferLevelUpdater {
    /**
     * Dispatcher built from the player's playback looper; loadLevels switches to it so every
     * translator read runs on that looper.
     */
    private val context = dependencyCreator.createDispatcher(exoplayer.playbackLooper)
    /**
     * Never reset, so each instance emits the pair of warnings at most once.
     */
    private var warningShown = false

    /**
     * Suspends until all four translator reads finish on context, then returns them paired as
     * video and audio ranges.
     */
    private suspend fun loadLevels(
        sourceId: String,
        periodInfo: PeriodInfo,
    ) = withContext(context) {
        BufferRanges(
            video = BufferTimeRange(
                start = sourceBufferPositionTranslator.getForwardBufferTime(sourceId, periodInfo),
                end = sourceBufferPositionTranslator.getBufferedPosition(sourceId, periodInfo),
            ),
            audio = BufferTimeRange(
                start = sourceBufferPositionTranslator.getBufferedDuration(sourceId, periodInfo),
                end = sourceBufferPositionTranslator.getSeekableStart(sourceId, periodInfo),
            ),
        )
    }

    private fun createPeriodInfo(): PeriodInfo {
        val absoluteTimeRange = exoplayer.currentTimeline
        val window = absoluteTimeRange.findWindowOrNull(sourceId)
        // With no window for sourceId both indices are null, which compare equal, so the source
        // counts as single-period.
        val firstPeriodIndex = window?.firstPeriodIndex
        val lastPeriodIndex = window?.lastPeriodIndex
        // Null when there is no window, which makes firstPeriodStaticDurationUs fall back to 0.
        val firstPeriod = window?.let {
            absoluteTimeRange.getPeriod(
                it.firstPeriodIndex,
                Timeline.Period(),
            )
        }

        // For example, a window spanning periods 2 to 4 gives isMultiPeriod true. An unset window
        // duration becomes 0, and isDashContentPeriod needs both a DashManifest and a live window.
        return PeriodInfo(
            isMultiPeriod = firstPeriodIndex != lastPeriodIndex,
            playerDuration = exoplayer.getDuration(),
            windowDuration = window?.durationUs?.takeIf { it != C.TIME_UNSET } ?: 0L,
            firstPeriodStaticDurationUs = firstPeriod?.durationUs ?: 0L,
            isDashContentPeriod = window?.manifest is DashManifest && window.isLive(),
        )
    }

    private fun storeLevels(ranges: BufferRanges) {
        // Video and audio go out as two separate dispatches, video first.
        val videoAction = SourceAction.SetBufferedVideoRange(sourceId, ranges.video)
        store.dispatch(videoAction)

        val audioAction = SourceAction.SetBufferedAudioRange(sourceId, ranges.audio)
        store.dispatch(audioAction)
    }

    private fun warnBackwardLevelsUnsupported() {
        val warning = SourceEvent.Warning(
            SourceWarningCode.General,
            "Reading backward buffer levels is currently not supported for multi-period streams.",
        )
        sourceEventEmitter.emit(warning)
    }

    private fun warnSeparateLevelsUnsupported() {
        val warning = SourceEvent.Warning(
            SourceWarningCode.General,
            "Separate Audio & Video forward buffer levels currently aren't supported for multi-period streams." +
                " Falling back to joint Audio & Video buffer level.",
        )
        sourceEventEmitter.emit(warning)
    }

    override suspend fun updateBufferLevels() {
        withContext(scopeProvider.scopeProvider.mainScope) {
            // This ID is passed to loadLevels, while the period info and the dispatched actions
            // use this instance's sourceId.
            val activeSourceId = store.sessionHolder.activeSourceId.value

            val periodInfo = createPeriodInfo()
            val bufferRanges = loadLevels(activeSourceId, periodInfo)

            storeLevels(bufferRanges)

            // The flag is set before emitting and only after the ranges are stored.
            if (periodInfo.isMultiPeriod && !warningShown) {
                warningShown = true
                warnSeparateLevelsUnsupported()
                warnBackwardLevelsUnsupported()
            }
        }
    }
}
