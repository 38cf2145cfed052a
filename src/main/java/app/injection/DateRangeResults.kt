/*
 * Result types for date-range parsing: a single tag yields one metadata or an error message, and a
 * whole playlist yields a list or one error message.
 */
package app.injection

import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

/** Outcome of parsing one #EXT-X-DATERANGE tag. */
sealed class DateRangeTagResult {
    data class DateRangeTagSuccess(val metadata: DateRangeMetadata) : DateRangeTagResult()
    data class DateRangeTagError(val message: String) : DateRangeTagResult()
}

/** Outcome of parsing all date ranges of a media playlist. */
sealed class DateRangeResult {
    data class DateRangeSuccess(val metadata: List<DateRangeMetadata>) : DateRangeResult()
    data class DateRangeError(val message: String) : DateRangeResult()
}
