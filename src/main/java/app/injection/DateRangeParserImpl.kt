/*
 * Turns a media playlist into date range metadata. It picks out the EXT-X-DATERANGE tags, parses
 * each one with the injected tag parser and passes the collected list through the duration
 * transform. The first tag that fails stops the whole parse and becomes the returned error, so the
 * result holds either every range or none.
 */
package app.injection

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import com.bitmovin.player.api.metadata.daterange.DateRangeMetadata

internal class DateRangeParserImpl(
    private val dateRangeTagParser: ResourceLoaderFactory,
    private val dateRangeDurationResolver: ListTransform,
) : HlsPlaylistLoaderFactory {
    override fun create(mediaPlaylist: HlsMediaPlaylist): DateRangeResult {
        val dateRangeTags = DateRangeTagFilter.filterDateRangeTags(playlist = mediaPlaylist)
        // A playlist with no date range tags passes even without program date time and yields an
        // empty success.
        if (dateRangeTags.any() && !mediaPlaylist.hasProgramDateTime) {
            return DateRangeResult.DateRangeError("Date range metadata without \"EXT-X-PROGRAM-DATE-TIME\" is not supported.")
        }

        val metadataList = mutableListOf<DateRangeMetadata>()
        dateRangeTags.forEach { tag ->
            when (val result = dateRangeTagParser.create(tag)) {
                is DateRangeTagResult.DateRangeTagError ->
                    return DateRangeResult.DateRangeError(message = result.message)
                is DateRangeTagResult.DateRangeTagSuccess ->
                    metadataList += result.metadata
            }
        }

        // The transform sees the complete list, so it can look ahead to later tags.
        return DateRangeResult.DateRangeSuccess(metadata = dateRangeDurationResolver.apply(metadataList))
    }
}
