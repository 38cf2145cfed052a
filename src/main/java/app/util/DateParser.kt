/*
 * Turns manifest timestamps into epoch milliseconds, with or without a zone offset.
 */
package app.util

import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeParseException

/** Parses ISO-8601 date-times as HLS and DASH write them. */
object DateParser {
    /** Milliseconds since the epoch; a value without a zone is taken as UTC. */
    @JvmStatic
    fun parseDate(value: String): Long = try {
        // Succeeds only when the value carries an offset such as Z or +02:00. Otherwise the
        // fallback reads it as a local time in UTC, and a failure there propagates.
        OffsetDateTime.parse(value).toInstant().toEpochMilli()
    } catch (e: DateTimeParseException) {
        LocalDateTime.parse(value).toInstant(ZoneOffset.UTC).toEpochMilli()
    }
}
