/*
 * Pairs a period's uid with its manifest period id, which may be null.
 */
package activeperiod

import app.playback5.PeriodUid

internal data class PeriodHolder(
    val uid: PeriodUid,
    val manifestPeriodId: String?
)
