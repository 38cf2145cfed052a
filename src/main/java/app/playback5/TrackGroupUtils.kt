package app.playback5

import android.util.Pair
import com.bitmovin.media3.common.Format as v_2
import com.bitmovin.media3.common.Timeline as l0_2
import com.bitmovin.media3.common.TrackGroup as m0_2
import com.bitmovin.media3.exoplayer.source.TrackGroupArray as h0_2

/**
 * Appends all new groups as one extra group after the existing ones. An empty list returns the
 * receiver unchanged.
 */
internal fun h0_2.withTrackGroups(newTrackGroups: List<v_2>): h0_2 {
    return if (newTrackGroups.isNotEmpty()) {
        val trackGroups = this
        val groups = List(trackGroups.length) { index -> trackGroups.get(index) }
        h0_2(
            *groups.plus(m0_2(*newTrackGroups.toTypedArray())).toTypedArray()
        )
    } else this
}

internal fun l0_2.getPeriodUid(uid: Any, period: l0_2.Window): PeriodId? {
    // Equal bounds: the uid at that index is used unchecked. Otherwise the inclusive range is
    // scanned for a Pair whose second equals uid, else null.
    return if (period.firstPeriodIndex == period.lastPeriodIndex) {
        PeriodId.create(this.getUidOfPeriod(period.firstPeriodIndex), uid)
    } else {
        for (i in period.firstPeriodIndex..period.lastPeriodIndex) {
            val periodUid = this.getUidOfPeriod(i)
            if (periodUid is Pair<*, *> && periodUid.second == uid) {
                return PeriodId.create(periodUid, uid)
            }
        }
        null
    }
}
