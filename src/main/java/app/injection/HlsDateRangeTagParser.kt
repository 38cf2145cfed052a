/*
 * Validates one EXT-X-DATERANGE line and converts it to DateRangeMetadata. At the first broken
 * rule it returns an error result with a message instead of throwing. The checks run in a fixed
 * order, so the reported message is always the earliest one that fails. Dates are parsed and
 * turned into seconds, DURATION and PLANNED-DURATION are read as numbers, and X- attributes are
 * carried through untouched.
 */
package app.injection

import app.hls.HlsTagParser
import app.hls.toSeconds
import app.util.DateParser
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

/**
 * Parse one #EXT-X-DATERANGE tag into DateRangeMetadata, converting time values to seconds.
 */
internal class HlsDateRangeTagParser(private val hlsManifestParser: HlsTagParser) : ResourceLoaderFactory {
    override fun create(data: String): DateRangeTagResult {
        val map = hlsManifestParser.parseAttributes(
            attributesString = data.removePrefix("#EXT-X-DATERANGE:")
        )

        // MUST: ID present
        val id = map["ID"] ?: return DateRangeTagResult.DateRangeTagError(
            "Missing required attribute \"ID\"."
        )

        // MUST: START-DATE present (parsed date in seconds)
        val startDateRaw = map["START-DATE"]
            ?: return DateRangeTagResult.DateRangeTagError("Missing required attribute \"START-DATE\".")

        // runCatching turns a parse exception into an error result; the return inside getOrElse
        // leaves create directly.
        val startDateSeconds = runCatching { DateParser.parseDate(startDateRaw).toSeconds() }.getOrElse {
            return DateRangeTagResult.DateRangeTagError("Invalid \"START-DATE\": $startDateRaw.")
        }

        // Optional END-DATE
        val endDateSeconds = map["END-DATE"]?.let { endDateRaw ->
            runCatching { DateParser.parseDate(endDateRaw).toSeconds() }.getOrElse {
                return DateRangeTagResult.DateRangeTagError("Invalid \"END-DATE\": $endDateRaw.")
            }
        }

        // Equal dates are allowed and give a zero-length range.
        if (endDateSeconds != null && endDateSeconds < startDateSeconds) {
            return DateRangeTagResult.DateRangeTagError(
                "\"END-DATE\" must be greater or equal to \"START-DATE\"."
            )
        }

        // END-ON-NEXT counts as set whenever the key is present, whatever its value.
        val endOnNext = map.containsKey("END-ON-NEXT")
        val classLabel = map["CLASS"]

        if (endOnNext && classLabel == null) {
            return DateRangeTagResult.DateRangeTagError(
                "\"END-ON-NEXT\" attribute without \"CLASS\" attribute."
            )
        }

        // A DURATION that is not a number becomes null and is treated as absent, not as an error;
        // PLANNED-DURATION below works the same way.
        val durationSeconds = map["DURATION"]?.toDoubleOrNull()

        if (endOnNext && (durationSeconds != null || endDateSeconds != null)) {
            return DateRangeTagResult.DateRangeTagError(
                "A tag with an \"END-ON-NEXT\" attribute MUST NOT contain \"DURATION\" or\n " +
                        "\"END-DATE\" attributes."
            )
        }

        if (durationSeconds != null && durationSeconds < 0) {
            return DateRangeTagResult.DateRangeTagError("\"DURATION\" must not be negative.")
        }

        val plannedDurationSeconds = map["PLANNED-DURATION"]?.toDoubleOrNull()

        if (plannedDurationSeconds != null && plannedDurationSeconds < 0) {
            return DateRangeTagResult.DateRangeTagError("\"PLANNED-DURATION\" must not be negative.")
        }

        // X- attributes are pass-through, not converted
        val clientAttributes = map.filterKeys { it.startsWith("X-") }

        // END-ON-NEXT ranges reach this point with neither DURATION nor END-DATE, so any duration
        // they get has to come from later processing.
        val metadata = DateRangeMetadata(
            id = id,
            classLabel = classLabel,
            startDate = startDateSeconds,
            duration = NullableMath.subtractIfPresent(durationSeconds, startDateSeconds, endDateSeconds),
            plannedDuration = plannedDurationSeconds,
            endOnNext = endOnNext,
            clientAttributes = clientAttributes
        )

        return DateRangeTagResult.DateRangeTagSuccess(metadata)
    }
}
