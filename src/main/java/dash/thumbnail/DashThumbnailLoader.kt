/*
 * Builds a thumbnail for a playback time from the first image adaptation set of a DASH period and
 * hands its tile grid and segment timing to a ThumbnailProvider. loadThumbnail checks the period
 * index, collects image representations, confirms the time lies inside the period, and picks the
 * representation whose single-tile size is closest to the requested one. It then derives that
 * representation's segment number, absolute start, duration and resolved URL. A period without an
 * image adaptation set gives Success(null), while bad input gives Failure with a message.
 */
package dash.thumbnail

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.exoplayer.dash.manifest.BaseUrl
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Representation
import app.hls.Resolution
import app.hls.manhattanDistance
import app.hls.microsToSeconds
import app.hls.millisToSeconds
import app.hls.secondsToMicros
import app.thumbnail.MutableStateValue
import app.thumbnail.ThumbnailProvider
import app.thumbnail.ThumbnailTile

internal class DashThumbnailLoader(
    private val thumbnailFactory: ThumbnailProvider
) {
    fun loadThumbnail(
        targetTimeInSeconds: Double,
        requestedResolution: Resolution,
        manifest: DashManifest,
        periodIndex: Int,
        selectBaseUrl: (List<BaseUrl>) -> String,
    ): ThumbnailResult {
        // The range is half-open, so an index equal to periodCount fails, and any index fails when
        // the manifest has no periods.
        if (periodIndex !in 0..<manifest.periodCount) {
            return ThumbnailResult.Failure("Unable to retrieve DASH image adaptation thumbnail: Invalid period index.")
        }

        val period = manifest.getPeriod(periodIndex)
        // Only the first image adaptation set is used, and a missing one is not treated as an
        // error.
        val imageAdaptation = period.adaptationSets
            .firstOrNull { it.type == C.TRACK_TYPE_IMAGE }
            ?: return ThumbnailResult.Success(null)

        // Single-segment representations and non-image MIME types are dropped, so this list may
        // end up empty.
        val imageRepresentations = imageAdaptation.representations
            .filterIsInstance<Representation.MultiSegmentRepresentation>()
            .filter { MimeTypes.isImage(it.format.sampleMimeType) }

        val periodDurationInUs = manifest.getPeriodDurationUs(periodIndex)
        // When availability start is unset, the period start is period.startMs alone, so
        // targetTimeInSeconds must be on the same timeline.
        val availabilityStartInSeconds = manifest.availabilityStartTimeMs
            .takeIf { it != C.TIME_UNSET }
            ?.millisToSeconds() ?: 0.0
        val periodStartInSeconds = availabilityStartInSeconds + period.startMs.millisToSeconds()

        if (!DashThumbnailUtils.isTimeWithinPeriod(
                targetTimeInSeconds,
                periodStartInSeconds,
                periodDurationInUs
            )
        ) {
            return ThumbnailResult.Failure(
                "Unable to retrieve DASH image adaptation thumbnail: Requested time $targetTimeInSeconds is not within a period."
            )
        }

        // Tile size is the sheet size divided by the grid with integer division, so a 1600x900
        // sheet in a 5x5 grid scores as 320x180. On ties, minByOrNull keeps the first entry, and
        // an empty list leads to Failure.
        val selectedRepresentation = imageRepresentations
            .map {
                val layout = DashThumbnailUtils.getTileLayout(it)
                val thumbnailResolution = Resolution(
                    width = it.format.width / layout.first,
                    height = it.format.height / layout.second,
                )

                return@map thumbnailResolution to it
            }
            .minByOrNull { it.first.manhattanDistance(requestedResolution) }
            ?: return ThumbnailResult.Failure("Unable to retrieve DASH image adaptation thumbnail: No valid representation in image adaptation.")

        val selectedResolution = selectedRepresentation.first
        val representation = selectedRepresentation.second
        // The offset is taken relative to the period. For example, target 125 s with the period
        // starting at 100 s gives 25,000,000 µs.
        val segmentNumber = representation.getSegmentNum(
            targetTimeInSeconds.secondsToMicros() - periodStartInSeconds.secondsToMicros(),
            periodDurationInUs
        )
        // C.TIME_UNSET is passed as the period duration here, not periodDurationInUs.
        val durationInSeconds = representation
            .getDurationUs(segmentNumber, C.TIME_UNSET)
            .microsToSeconds()
        // The segment time is relative to the period, so adding the period start puts it back on
        // the absolute timeline.
        val startInSeconds = periodStartInSeconds +
                representation.getTimeUs(segmentNumber).microsToSeconds()
        val tileLayout = DashThumbnailUtils.getTileLayout(representation)
        val segmentReference = representation.getSegmentUrl(segmentNumber)
        // The caller chooses which base URL the segment reference is resolved against.
        val baseUrl = selectBaseUrl(representation.baseUrls)
        val segmentUri = segmentReference.resolveUriString(baseUrl)

        // currentTime is the requested time, not the segment start.
        val thumbnail = thumbnailFactory.create(
            currentTime = targetTimeInSeconds,
            tile = ThumbnailTile(
                thumbnailSize = selectedResolution,
                columnCount = tileLayout.first,
                rowCount = tileLayout.second,
            ),
            state = MutableStateValue(
                startInSeconds = startInSeconds,
                durationInSeconds = durationInSeconds,
                segmentUrl = segmentUri,
            ),
        )

        return ThumbnailResult.Success(thumbnail)
    }
}
