package app.playback3

import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest as c_2
import com.bitmovin.media3.common.Timeline as l0_2
import com.bitmovin.media3.exoplayer.hls.HlsManifest as i_2
import kotlin.math.roundToLong

internal fun l0_2.getPeriodAt(index: Int, populateIds: Boolean): l0_2.Period? =
    if (index in 0 until periodCount) getPeriod(index, l0_2.Period(), populateIds) else null

internal fun l0_2.getPeriodByUid(periodUid: Any, populateIds: Boolean = false): l0_2.Period? =
    getPeriodAt(getIndexOfPeriod(periodUid), populateIds)

private fun l0_2.getWindowAt(index: Int): l0_2.Window = getWindow(index, l0_2.Window())

/**
 * Returns the index relative to the window's first period, not the timeline-wide period index;
 * null for a placeholder window or when no period covers the position.
 */
internal fun l0_2.findPeriodIndexAtPosition(positionMs: Double, sourceId: String): Int? {
    val window = getWindowForSource(sourceId)
    if (window.isPlaceholder) return null

    val period = l0_2.Period()

    for ((periodIndex, i) in (window.firstPeriodIndex..window.lastPeriodIndex).withIndex()) {
        getPeriod(i, period)
        // The position is in window time, which is the same time base as the period's position in
        // the window.
        if (period.isPeriodActiveAt(positionMs.roundToLong())) return periodIndex
    }
    return null
}

/** Returns the source ID of the period identified by [mediaPeriodId], or null if not found. */
internal fun l0_2.getSourceIdForPeriod(mediaPeriodId: MediaSource.MediaPeriodId): String? {
    val period = getPeriodByUid(mediaPeriodId.periodUid) ?: return null
    return getWindowAtIndexOrNull(period.windowIndex)?.mediaItem?.sourceId
}

internal fun l0_2.getAdPlaybackStateForSource(sourceId: String): c_2? =
    findWindowOrNull(sourceId)?.manifest as? c_2

private fun l0_2.Period.isPeriodActiveAt(positionMs: Long): Boolean {
    val offsetMs = positionInWindowMs
    if (offsetMs > positionMs) return false

    // A period with unset duration counts as open-ended and matches every position at or after its
    // start.
    val endTime = durationMs.takeIf { it != -9223372036854775807L }?.let { offsetMs + it } ?: return true

    // The end is inclusive, so a position on a boundary matches the earlier period first.
    return endTime >= positionMs
}

internal fun l0_2.getWindowAtIndexOrNull(index: Int): l0_2.Window? =
    if (index in 0 until windowCount) getWindowAt(index) else null

internal fun l0_2.getSourceTag(sourceId: String): i_2? =
    getWindowForSource(sourceId).sourceTag

private fun l0_2.findWindowBySourceId(sourceId: String): Pair<Int, l0_2.Window>? {
    // One window object is reused for every index; the returned pair holds that same object filled
    // for the match.
    val reusableWindow = l0_2.Window()
    for (index in 0 until windowCount) {
        getWindow(index, reusableWindow)
        if (reusableWindow.mediaItem.sourceId == sourceId) return index to reusableWindow
    }
    return null
}

/**
 * Throws instead of returning null; use findWindowOrNull when the source may be absent.
 */
internal fun l0_2.getWindowForSource(sourceId: String): l0_2.Window =
    findWindowOrNull(sourceId) ?: throw NoSuchElementException("No ExoPlayer window found for source with ID $sourceId")

internal fun l0_2.findWindowOrNull(source: String): l0_2.Window? =
    findWindowBySourceId(source)?.second

internal fun l0_2.findWindowIndex(source: String) =
    findWindowBySourceId(source)?.first
