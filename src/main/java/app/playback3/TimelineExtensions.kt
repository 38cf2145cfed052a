/*
 * Looks up periods and windows of a media3 Timeline by index, period UID, playback position or
 * source ID. Lookups return null on a miss, except the getWindowForSource path, which throws.
 * Source IDs come from each window's MediaItem tag, found by a linear scan over all windows.
 */
package app.playback3

import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import kotlin.math.roundToLong

/**
 * Checks the index first, so an out-of-range index, such as the unset index getIndexOfPeriod
 * returns for an unknown UID, yields null instead of an exception.
 */
internal fun Timeline.getPeriodAt(index: Int, populateIds: Boolean): Timeline.Period? =
    if (index in 0 until periodCount) getPeriod(index, Timeline.Period(), populateIds) else null

internal fun Timeline.getPeriodByUid(periodUid: Any, populateIds: Boolean = false): Timeline.Period? =
    getPeriodAt(getIndexOfPeriod(periodUid), populateIds)

private fun Timeline.getWindowAt(index: Int): Timeline.Window = getWindow(index, Timeline.Window())

/**
 * Throws if no window has this source ID; a placeholder window gives null.
 */
internal fun Timeline.findPeriodIndexAtPosition(positionMs: Double, sourceId: String): Int? {
    val window = getWindowForSource(sourceId)
    if (window.isPlaceholder) return null

    val period = Timeline.Period()

    // periodIndex counts from the window's first period, while i is the timeline index. With
    // periods 3..5 and period 4 active, the result is 1. The first match wins, so where one period
    // ends and the next starts, the earlier period is returned.
    for ((periodIndex, i) in (window.firstPeriodIndex..window.lastPeriodIndex).withIndex()) {
        getPeriod(i, period)
        // The position is in window time, which is the same time base as the period's position in
        // the window.
        if (period.isPeriodActiveAt(positionMs.roundToLong())) return periodIndex
    }
    return null
}

/** Returns the source ID of the period identified by [mediaPeriodId], or null if not found. */
internal fun Timeline.getSourceIdForPeriod(mediaPeriodId: MediaSource.MediaPeriodId): String? {
    val period = getPeriodByUid(mediaPeriodId.periodUid) ?: return null
    return getWindowAtIndexOrNull(period.windowIndex)?.mediaItem?.sourceId
}

internal fun Timeline.getAdPlaybackStateForSource(sourceId: String): DashManifest? =
    findWindowOrNull(sourceId)?.manifest as? DashManifest

private fun Timeline.Period.isPeriodActiveAt(positionMs: Long): Boolean {
    val offsetMs = positionInWindowMs
    if (offsetMs > positionMs) return false

    // An unset duration means the period is active from its offset onward. Otherwise the end is
    // inclusive: offset 10000 with duration 5000 matches 15000 but not 15001.
    val endTime = durationMs.takeIf { it != C.TIME_UNSET }?.let { offsetMs + it } ?: return true

    return endTime >= positionMs
}

internal fun Timeline.getWindowAtIndexOrNull(index: Int): Timeline.Window? =
    if (index in 0 until windowCount) getWindowAt(index) else null

internal fun Timeline.getSourceTag(sourceId: String): HlsManifest? =
    getWindowForSource(sourceId).sourceTag

private fun Timeline.findWindowBySourceId(sourceId: String): Pair<Int, Timeline.Window>? {
    val reusableWindow = Timeline.Window()
    for (index in 0 until windowCount) {
        getWindow(index, reusableWindow)
        // One Window object is refilled on each pass and the matching one is returned. A window
        // whose MediaItem lacks a string tag makes the scan throw.
        if (reusableWindow.mediaItem.sourceId == sourceId) return index to reusableWindow
    }
    return null
}

internal fun Timeline.getWindowForSource(sourceId: String): Timeline.Window =
    findWindowOrNull(sourceId) ?: throw NoSuchElementException("No ExoPlayer window found for source with ID $sourceId")

internal fun Timeline.findWindowOrNull(source: String): Timeline.Window? =
    findWindowBySourceId(source)?.second

internal fun Timeline.findWindowIndex(source: String) =
    findWindowBySourceId(source)?.first
