/*
 * Helpers that the loader uses to read a representation's thumbnail tile grid and to check whether
 * a time falls inside a period. Both public functions only delegate to private implementations.
 */
package dash.thumbnail

import com.bitmovin.media3.common.C
import com.bitmovin.media3.exoplayer.dash.manifest.Representation
import app.hls.microsToSeconds
import app.playlist.splitResolution

internal object DashThumbnailUtils {
    fun getTileLayout(
        representation: Representation
    ) = parseTileLayout(representation)

    fun isTimeWithinPeriod(
        targetTimeInSeconds: Double,
        periodStartInSeconds: Double,
        periodDurationInUs: Long,
    ) = checkTimeWithinPeriod(
        targetTimeInSeconds,
        periodStartInSeconds,
        periodDurationInUs,
    )

    // Falls back to a single tile when no tile descriptor is present.
    private fun parseTileLayout(representation: Representation): Pair<Int, Int> {
        // Either DASH-IF tile scheme matches. The first part of the split value becomes columns
        // and the last becomes rows, and toInt throws on non-numeric parts.
        return representation.essentialProperties
            .firstOrNull { it.schemeIdUri in tileSchemeIds }
            ?.value
            ?.splitResolution()
            ?.let { it.first().toInt() to it.last().toInt() }
            ?: (1 to 1)
    }

    /**
     * Both bounds are inclusive, and an unset duration makes the period open-ended. For example,
     * start 100 s with duration 30,000,000 µs accepts 100 to 130 s.
     */
    private fun checkTimeWithinPeriod(
        targetTimeInSeconds: Double,
        periodStartInSeconds: Double,
        periodDurationInUs: Long,
    ): Boolean =
        targetTimeInSeconds >= periodStartInSeconds &&
                (periodDurationInUs == C.TIME_UNSET ||
                        targetTimeInSeconds <= periodStartInSeconds + periodDurationInUs.microsToSeconds())

    private val tileSchemeIds = listOf(
        "http://dashif.org/thumbnail_tile",
        "http://dashif.org/guidelines/thumbnail_tile",
    )
}
