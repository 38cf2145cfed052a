/*
 * Extension helpers on LiveWindowInformation classify a window as live or VOD by subtype, derive
 * offsets from its start and end times, and rebuild a window with new range values. The offset
 * helpers branch on source type: HLS works from the window duration and other types from the start
 * or end time. copyRange keeps the receiver's subtype, so live windows retain their in-window
 * positions.
 */
@file:JvmName("TimelineKt")

package app.live

import app.hls.toSeconds
import com.bitmovin.player.api.source.SourceType

/**
 * A window counts as live only when it is a LiveWindowInfo; a LoadedState always reads as not live
 * here.
 */
fun LiveWindowInformation.isLive(): Boolean = this is LiveWindowInfo

fun LiveWindowInformation.isVod(): Boolean = this is LoadedState

fun LiveWindowInformation.liveEdgeTime(offset: Long): Long = liveOffsetOf(offset)

/**
 * Duration plus offset: with startTime 100 and endTime 40, liveOffsetOf(5) is 65, and liveEdgeTime
 * gives the same.
 */
fun LiveWindowInformation.liveOffsetOf(offset: Long): Long = durationOf() + offset

/**
 * With startTime 100, shiftedEnd(5) is 105.
 */
fun LiveWindowInformation.shiftedEnd(offset: Long): Long = startTime + offset

private fun LiveWindowInformation.offsetFromStart(offset: Double): Double =
    endTime.toSeconds() + offset

/**
 * HLS returns the offset unchanged; other types add endTime in seconds.
 */
fun LiveWindowInformation.offsetForSource(offset: Double, sourceType: SourceType): Double =
    if (sourceType != SourceType.Hls) offsetFromStart(offset) else offset

/**
 * Example with startTime 100, endTime 40 and offset 0: HLS gives 60, other types give 100.
 */
fun LiveWindowInformation.shiftForSource(offset: Long, sourceType: SourceType): Long =
    if (sourceType == SourceType.Hls) liveOffsetOf(offset) else shiftedEnd(offset)

fun LiveWindowInformation.durationOf(): Long {
    val windowInformation: LiveWindowInformation = this
    return windowInformation.startTime - windowInformation.endTime
}

fun LoadedState.withVodRange(
    startTime: Long, 
    endTime: Long, 
    liveEdge: Long, 
    isLive: Boolean, 
    latencyOffset: Long, 
    seekOffset: Long?
    ): LoadedState
{
    // Builds a fresh LoadedState from the arguments alone; the receiver's own fields are not read.
    return LoadedState(startTime, endTime, liveEdge, isLive, latencyOffset, seekOffset)
}

fun LiveWindowInfo.copyLiveRange(
    startTime: Long, 
    endTime: Long, 
    liveEdge: Long, 
    isLive: Boolean, 
    latencyOffset: Long, 
    seekOffset: Long?, 
    startPositionInWindow: Long,
    suggestedLiveEdgeInWindow: Long
    ): LiveWindowInfo
{

    return LiveWindowInfo(startTime, endTime, liveEdge, isLive, latencyOffset, seekOffset, suggestedLiveEdgeInWindow, startPositionInWindow)
}

/**
 * For a window whose start times are synthesized from the clock, startTime moves by the same amount
 * endTime moves relative to the old liveEdge; a window with start times of its own keeps its startTime.
 */
fun LiveWindowInformation.withStartOffset(newEndTime: Long, newLiveEdge: Long): LiveWindowInformation {
    // Example: synthesized start 100, liveEdge 50 and newEndTime 60 give startTime 110.
    return copyRange(
        startTime = if (areStartTimesSynthesized) startTime + newEndTime - liveEdge else startTime,
        endTime = newEndTime,
        liveEdge = newLiveEdge
    )
}

fun LiveWindowInformation.copyRange(
    startTime: Long = this.startTime,
    endTime: Long = this.endTime,
    liveEdge: Long = this.liveEdge,
    isLive: Boolean = this.areStartTimesSynthesized,
    latencyOffset: Long = this.duration,
    seekOffset: Long? = this.seekOffset
): LiveWindowInformation {
    // Any subtype other than LiveWindowInfo reaches the LoadedState cast, which throws
    // ClassCastException if it is not a LoadedState.
    return when (val original = this) {
        is LiveWindowInfo -> original.copyLiveRange(
            startTime,
            endTime,
            liveEdge,
            isLive,
            latencyOffset,
            seekOffset,
            original.startPositionInWindow,
            original.suggestedLiveEdgeInWindow,
        )
        else -> (original as LoadedState).withVodRange(
            startTime,
            endTime,
            liveEdge,
            isLive,
            latencyOffset,
            seekOffset,
        )
    }
}
