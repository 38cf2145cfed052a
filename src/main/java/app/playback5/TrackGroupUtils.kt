package app.playback5

import android.util.Pair
import g2.l0_2
import g2.m0_2
import g2.v_2
import g3.h0_2

/**
 * Appends all new groups as one extra group after the existing ones. An empty list returns the
 * receiver unchanged.
 */
internal fun h0_2.withTrackGroups(newTrackGroups: List<v_2>): h0_2 {
    return if (newTrackGroups.isNotEmpty()) {
        val trackGroups = this
        val groups = List(trackGroups.a) { index -> trackGroups.b(index) }
        h0_2(
            *groups.plus(m0_2(*newTrackGroups.toTypedArray())).toTypedArray()
        )
    } else this
}

internal fun l0_2.getPeriodUid(uid: Any, period: l0_2.c_2): PeriodId? {
    // Equal bounds: the uid at that index is used unchecked. Otherwise the inclusive range is
    // scanned for a Pair whose second equals uid, else null.
    return if (period.o == period.p) {
        PeriodId.create(this.m(period.o), uid)
    } else {
        for (i in period.o..period.p) {
            val periodUid = this.m(i)
            if (periodUid is Pair<*, *> && periodUid.second == uid) {
                return PeriodId.create(periodUid, uid)
            }
        }
        null
    }
}
