/*
 * Positions playback at a configured start point. For a live window it either corrects drift from
 * a target latency, applies the source's start offset as a time shift, or seeks by the window's
 * suggested live-edge delta; for a loaded window it seeks to the start offset within the window's
 * duration. Three coroutines in one main scope drive it: one follows each source's window
 * information, one waits for Play or Playing on the active source, and one feeds playback,
 * ad-break and liveness changes to the seek-on-ad handler. The shared seeking flag, once set,
 * silences the first two paths.
 */
package app.playback4

import app.hls.NumberParser
import lifecycle.CastDisposable
import app.live.LatencyController
import app.live.LiveWindowInfo
import app.live.LiveWindowInformation
import app.live.LoadedState
import app.live.SeekHandler
import app.live.TimeShiftController
import app.playback2.PlaybackState
import app.playback2.PlayerAction
import app.scope.ScopeFactory
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint
import kotlin.math.abs
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import player.state.PlayerStore3
import player.state.SessionStore
import player.state.observeStates
import player.state.get

internal class StartOffsetController(
  private val store: SessionStore,
  private val sourceProvider: PlaylistSources,
  scopeProvider: ScopeFactory,
  private val timeShiftService: SeekablePlayer,
  private val seekService: SeekHandler,
  private val liveEdgeProvider: TimeShiftController,
  private val timeService: LatencyController,
  private val startPositionHolder: SeekOnAdHandler,
) : CastDisposable {
  /**
   * Only ever set to true, right after observePlayback handles live window information; from then
   * on applyWindowToSource stops applying start positions and NotSuppressedFilter drops every
   * playback value.
   */
  private var seeking = false
  private val scope = scopeProvider.createMainScope("LocalStartOffsetService")

  init {
    scope.launch { observePlayback() }
    // For each source id delivered, follows that source's window information and applies the start
    // position until seeking is set.
    scope.launch { store.sessionHolder.observeStates { sourceId -> applyWindowToSource(sourceId) } }
    // Runs prepareSource for each source id delivered; this path never reads seeking, so it keeps
    // running after the flag is set.
    scope.launch { store.sessionHolder.observeStates { sourceId -> prepareSource(sourceId) } }
  }

  private suspend fun applyWindowToSource(sourceId: String) {
    if (seeking) return
    store[PlayerStore3::class, sourceId].collectWith { windowInformation ->
      val source = sourceProvider.findSource(sourceId)
      // seeking is checked again for each value because it may become true after collection
      // started; a missing source skips the value.
      if (!seeking && source != null) applyStartPosition(source, windowInformation)
    }
  }

  private suspend fun observePlayback() {
    val playbackState = store.sessionHolder.playback.source
    // Playback states pass PlayingStateFlow first, so only Play and Playing reach the suppression
    // check.
    NotSuppressedFlow(upstream = PlayingStateFlow(playbackState), owner = this).collect {
      val sourceId = store.sessionHolder.activeSourceId.value
      // Window information is read from the active source at the moment of the play event, not
      // taken from the emitted value; null skips the event.
      val info = store[PlayerStore3::class, sourceId].windowInformation.value
      if (info != null) {
        val source = sourceProvider.findSource(sourceId)
        if (info is LiveWindowInfo && source != null) {
          applyLiveOffset(source, info)
          // The flag is set even when applyLiveOffset returned early without seeking, so only the
          // first Play or Playing event with live window information gets a live offset attempt.
          seeking = true
        }
      }
    }
  }

  private fun correctLatency(targetLatency: Double) {
    val latency = timeService.latency ?: return
    // Seeks only when drift reaches 5 seconds. Example: target 3 and latency 9 give 6, so 0.0 is
    // passed to seekInternal; latency 6 gives 3 and nothing happens. An unknown latency returns at
    // once.
    if (abs(latency - targetLatency) < 5.0) return
    timeShiftService.seekInternal(0.0, false, null)
  }

  private fun seekToOffset(offset: Double, referencePoint: TimelineReferencePoint) {
    val shift = liveEdgeProvider.maxTimeShift
    var targetSecond = when (referencePoint) {
      TimelineReferencePoint.End -> offset
      TimelineReferencePoint.Start -> offset + shift
    }
    // End offsets are used as they are and Start offsets are shifted by maxTimeShift, then the
    // result is kept between shift and 0. Example: shift -60 and offset 10 from Start give -50;
    // offset -100 from End becomes -60; offset 5 from End becomes 0.
    targetSecond = targetSecond.coerceIn(shift, 0.0)
    timeShiftService.seekInternal(targetSecond, false, null)
  }

  private fun seekToLiveDelta(info: LiveWindowInfo) {
    val delta = info.suggestedLiveEdgeInWindow - info.startPositionInWindow
    // Equal positions mean no seek. A negative delta is raised to 0.0 seconds before seeking.
    if (delta == 0L) return
    val suggestedOffset = NumberParser.ticksToSeconds(delta).coerceAtLeast(0.0)
    timeShiftService.seekInternal(suggestedOffset, false, null)
  }

  private fun applyLiveOffset(source: PlayerSource, info: LiveWindowInfo) {
    val streamLatency = source.liveConfig.targetLatency
    // A target latency takes precedence: only the latency check runs, and no start offset or live
    // delta is applied.
    if (streamLatency != null) {
      correctLatency(targetLatency = streamLatency)
      return
    }
    // Outside PlayerAction.Playback mode no seek is made.
    if (store.sessionHolder.playheadMode.value != PlayerAction.Playback) return
    val result = applyStartPosition(source, info)
    // The live delta seek runs only when no start offset was applied.
    if (result) return
    seekToLiveDelta(info)
  }

  private fun applyStartOffset(source: PlayerSource, sourceOptions: SourceOptions): Boolean {
    val offset = sourceOptions.startOffset
    // Live windows default to End, unlike applyRelativeStartOffset, which defaults to Start.
    val referencePoint = sourceOptions.startOffsetTimelineReference
      ?: TimelineReferencePoint.End
    val streamLatency = source.liveConfig.targetLatency
    // Returns true only when it seeked; with a target latency set, the offset is ignored.
    if (streamLatency == null && offset != null) {
      seekToOffset(offset, referencePoint)
      return true
    }
    return false
  }

  private fun applyRelativeStartOffset(
    source: PlayerSource,
    info: LiveWindowInformation,
  ): Boolean {
    val sourceOptions = source.config.options
    val startOffset = sourceOptions.startOffset
    if (startOffset != null) {
      var targetSecond: Double = startOffset
      val duration = NumberParser.ticksToSeconds(info.duration)
      val referencePoint = sourceOptions.startOffsetTimelineReference
        ?: TimelineReferencePoint.Start
      when (referencePoint) {
        TimelineReferencePoint.End -> targetSecond += duration
        TimelineReferencePoint.Start -> {
          // A Start offset of zero or less reports no seek, so applyStartPosition returns false
          // for it.
          if (targetSecond <= 0.0) return false
        }
      }
      // The seek is clamped into the window. Example: a duration of 30 with startOffset -5
      // from End gives 25. An offset of 40 from Start is cut to 30.
      targetSecond = targetSecond.coerceIn(0.0, duration)
      // This path seeks through seekService.onSeek with seconds inside the window, while the live
      // paths use timeShiftService.seekInternal.
      seekService.onSeek(source, targetSecond, false)
      return true
    }
    return false
  }

  private fun applyStartPosition(source: PlayerSource, info: LiveWindowInformation): Boolean {
    val sourceOptions = source.config.options
    // Window types other than LiveWindowInfo and LoadedState never seek.
    return when (info) {
      is LiveWindowInfo -> applyStartOffset(source = source, sourceOptions = sourceOptions)
      is LoadedState -> applyRelativeStartOffset(source = source, info = info)
      else -> false
    }
  }

  private suspend fun prepareSource(sourceId: String) {
    // Returns without collecting anything when the source is not found.
    val source = sourceProvider.findSource(sourceId) ?: return
    val windowState = store[PlayerStore3::class, sourceId].windowInformation.source
    // distinctUntilChanged keeps repeated window updates of the same kind from retriggering
    // combine.
    val isLiveFlow = LiveStateFlow(upstream = windowState).distinctUntilChanged()
    // combine emits only after all four flows have emitted once, then on each new value from any
    // of them; the ticks value is ignored and only forces another call. The filter and empty
    // collect just keep the collection running, and the Boolean results are discarded.
    combine(
      store.sessionHolder.playback.source,
      store.sessionHolder.activeAdBreak.source,
      isLiveFlow,
      ticks,
    ) { playbackState, adBreakState, isLive, _ ->
      startPositionHolder.handlePlayheadSeek(
        source = source,
        playheadMode = store.sessionHolder.playheadMode.value,
        playback = playbackState,
        playedAdSinceSeekToLive = adBreakState,
        isTweakEnabled = isLive,
      )
    }
      .filter { it }
      .collect { }
  }

  override fun dispose() {
    // Cancelling the scope stops all three collectors started in init.
    scope.cancel()
  }

  /**
   * Flow based [PlaybackState.Play] and [PlaybackState.Playing] filter operator
   */
  private class PlayingStateFlow(private val flow: Flow<PlaybackState>) :
    Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) =
      flow.collect(PlayingStateFilter(downstream = collector))

    /**
     * [FlowCollector] based [PlaybackState.Play] and [PlaybackState.Playing] filter
     */
    private class PlayingStateFilter(private val downstream: FlowCollector<PlaybackState>) :
      FlowCollector<PlaybackState> {
      override suspend fun emit(value: PlaybackState) {
        // Any other state is dropped without reaching downstream.
        if (value == PlaybackState.Play || value == PlaybackState.Playing) {
          downstream.emit(value)
        }
      }
    }
  }

  /**
   * Flow operator that drops values once [seeking] is set
   */
  private class NotSuppressedFlow(
    private val upstream: Flow<PlaybackState>,
    private val owner: StartOffsetController,
  ) : Flow<PlaybackState> {
    override suspend fun collect(collector: FlowCollector<PlaybackState>) =
      upstream.collect(NotSuppressedFilter(downstream = collector, owner = owner))

    /**
     * [FlowCollector] that drops values once [seeking] is set
     */
    private class NotSuppressedFilter(
      private val downstream: FlowCollector<PlaybackState>,
      private val owner: StartOffsetController,
    ) : FlowCollector<PlaybackState> {
      override suspend fun emit(value: PlaybackState) {
        // The flag is read for each value, so setting it takes effect from the next emission.
        if (!owner.seeking) downstream.emit(value)
      }
    }
  }

  /**
   * Flow based [LiveWindowInformation] to isLive Boolean mapper
   */
  private class LiveStateFlow(private val upstream: Flow<LiveWindowInformation?>) :
    Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) =
      upstream.collect(LiveStateMapper(downstream = collector))

    /**
     * [FlowCollector] based [LiveWindowInformation] to isLive Boolean mapper
     */
    private class LiveStateMapper(private val downstream: FlowCollector<Boolean>) :
      FlowCollector<LiveWindowInformation?> {
      override suspend fun emit(value: LiveWindowInformation?) {
        // Null and LoadedState values both map to false.
        downstream.emit(value is LiveWindowInfo)
      }
    }
  }
}
