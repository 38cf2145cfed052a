/*
 * Helpers for track group arrays and timeline periods. One appends a list of formats as one extra
 * track group. The other looks up the period id in a window that matches a given uid.
 */
package app.playback5

import android.util.Pair
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.source.TrackGroupArray

internal fun TrackGroupArray.withTrackGroups(newTrackGroups: List<Format>): TrackGroupArray {
    // An empty list returns the same array. Otherwise a new array holds the existing groups in
    // order, followed by one new group with all the given formats.
    return if (newTrackGroups.isNotEmpty()) {
        val trackGroups = this
        val groups = List(trackGroups.length) { index -> trackGroups.get(index) }
        TrackGroupArray(
            *groups.plus(TrackGroup(*newTrackGroups.toTypedArray())).toTypedArray()
        )
    } else this
}

internal fun Timeline.getPeriodUid(uid: Any, period: Timeline.Window): PeriodId? {
    // A window with a single period uses that period without checking it against uid.
    return if (period.firstPeriodIndex == period.lastPeriodIndex) {
        PeriodId.create(this.getUidOfPeriod(period.firstPeriodIndex), uid)
    } else {
        for (i in period.firstPeriodIndex..period.lastPeriodIndex) {
            val periodUid = this.getUidOfPeriod(i)
            // Only Pair period uids whose second element equals uid match, and the first match
            // wins. If none match, the result is null.
            if (periodUid is Pair<*, *> && periodUid.second == uid) {
                return PeriodId.create(periodUid, uid)
            }
        }
        null
    }
}
