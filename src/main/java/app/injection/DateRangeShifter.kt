/*
 * Rebases date range start dates by subtracting an offset in seconds; durations and every other
 * field are kept.
 */
package app.injection

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal object DateRangeShifter {
    internal fun shiftDateRanges(metadata: List<DateRangeMetadata>, start: Double): List<DateRangeMetadata> {
        var dateRanges = metadata;
        var startTime = start;

        return shiftDateRangesBy(dateRanges, startTime)
    }

    private fun shiftDateRangesBy(dateRanges: List<DateRangeMetadata>, startSeconds: Double): List<DateRangeMetadata> {
        // Example: a start of 1000.0 with an offset of 990.0 becomes 10.0.
        return dateRanges.map { metadata -> metadata.copy(startDate =  metadata.startDate - startSeconds) }
    }
}
