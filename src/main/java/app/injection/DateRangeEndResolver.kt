/*
 * Fills in durations for END-ON-NEXT date ranges: each one ends where the next later-listed range
 * with the same class label starts. A range with no such follower is returned unchanged.
 */
package app.injection

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal class DateRangeEndResolver : ListTransform {
    override fun apply(metadata: List<DateRangeMetadata>): List<DateRangeMetadata> {
        var dateRanges = metadata;

        return dateRanges.mapIndexed { index, metadata1 ->
            if (!metadata1.endOnNext) {
                return@mapIndexed metadata1
            }

            // Only entries after this one are searched; coerceAtMost keeps fromIndex valid for the
            // last element, which gives an empty list.
            val lastRangeInClass = dateRanges
                .subList(fromIndex = (index + 1).coerceAtMost(dateRanges.size), toIndex = dateRanges.size)
                .find { it.classLabel == metadata1.classLabel } ?: return@mapIndexed metadata1

            // Example: a start of 10.0 s and the next same-class start of 25.0 s give a duration
            // of 15.0 s.
            metadata1.copy(duration = lastRangeInClass.startDate - metadata1.startDate)
        }
    }
}
