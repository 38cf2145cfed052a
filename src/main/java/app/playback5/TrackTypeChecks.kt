/*
 * Matches a period id against a playlist or source uid, and null never matches.
 */
@file:JvmName("TrackTypeChecks")

package app.playback5

fun PeriodId.matchesSelection(periodUid: PeriodUid?): Boolean {
    return when (periodUid) {
        is PeriodUid.PlaylistUid -> playlistUid == periodUid
        is PeriodUid.SourceUid -> sourceUid == periodUid
        else -> false
    }
}
