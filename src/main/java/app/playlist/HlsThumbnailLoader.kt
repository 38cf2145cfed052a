/*
 * Fetches the playlist bytes of each requested HLS image stream through the ResourceLoader on the
 * IO scope, then parses each one on the default scope. Each parsed playlist becomes one
 * AdaptiveThumbnailTrack carrying that stream's resolution. A stream whose fetch or parse fails is
 * dropped from the result, and its warning goes to the deficiency service instead of being thrown.
 * Parsing turns the tags into Segment values, and the ThumbnailUtils helpers then expand those
 * into thumbnails.
 */
package app.playlist

import android.net.Uri
import app.errors.SourceDeficiencyService as DeficiencyService
import app.hls.HlsTagParser
import app.hls.Resolution
import app.hls.toUri
import app.scope.ScopeFactory
import app.thumbnail.ResourceLoader
import app.thumbnail.ThumbnailLoaderResult
import app.thumbnail.ThumbnailRequest
import app.thumbnail.ThumbnailTrack
import com.bitmovin.media3.common.util.ParsableByteArray as LineReader
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class HlsThumbnailLoader(
    private val scopeProvider: ScopeFactory,
    private val loader: ResourceLoader,
    private val deficiencyService: DeficiencyService,
    private val hlsManifestParser: HlsTagParser,
) {

    /**
     * Relative stream URIs are resolved against the directory of request.url. The fetched
     * playlists stay in request.streams order, and the zip below relies on that to pair each
     * playlist with its stream.
     */
    suspend fun loadThumbnails(request: ThumbnailRequest.HlsRequest): List<ThumbnailTrack.AdaptiveThumbnailTrack> =
        withContext(scopeProvider.scopeProvider.ioScope) {
            val directory = request.url.toUri().getDirectory()
            val masterPlaylists = request.streams.map { item ->
                fetchMasterPlaylist(item.uri.toUri().toAbsolute(directory))
            }.awaitAll()

            // A null playlist means its fetch failed and the warning was already reported, so that
            // stream yields no track.
            return@withContext masterPlaylists.zip(request.streams).mapNotNull { (playlist, item) ->
                if (playlist == null) return@mapNotNull null
                // Image URIs inside a playlist are resolved against that playlist's own directory,
                // which is itself made absolute against the request directory.
                val uri = item.uri.toUri().getDirectory().toAbsolute(directory)
                when (val result = parseManifest(uri, item.resolution, playlist)) {
                    is PlaylistParseResult.Success -> ThumbnailTrack.AdaptiveThumbnailTrack(
                        thumbnails = result.thumbnails,
                        resolution = item.resolution,
                    )

                    is PlaylistParseResult.Failure -> {
                        deficiencyService.onWarning(result.warning)
                        null
                    }
                }
            }
        }

    /**
     * Returns a Deferred holding the loaded bytes, or null after the loader's warning has been
     * passed to the deficiency service.
     */
    private suspend fun fetchMasterPlaylist(uri: Uri) = withContext(scopeProvider.scopeProvider.ioScope) {
        async {
            when (val result = loader.load(uri.toString())) {
                is ThumbnailLoaderResult.Success -> result.data
                is ThumbnailLoaderResult.Failure -> {
                    result.warning.let(deficiencyService::onWarning)
                    null
                }
            }
        }
    }

    private suspend fun parseManifest(
        uri: Uri,
        resolution: Resolution,
        data: ByteArray,
    ): PlaylistParseResult = withContext(scopeProvider.scopeProvider.defaultScope) {
        // Reading the header consumes the first line, so the loop below starts at the first tag.
        val buffer = LineReader().apply { reset(data) }
        val header = buffer.readLine()?.trim()?.takeIf { it.startsWith("#EXTM3U") }
            ?: run {
                return@withContext PlaylistParseResult.Failure(
                    SourceEvent.Warning(
                        SourceWarningCode.UnsupportedCodecOrFormat,
                        "Missing playlist header.",
                    )
                )
            }

        val segmentsList = mutableListOf<Segment>()
        var startTime = 0.0
        // Collects the tags seen since the last URI line. It is replaced after each URI so that
        // gap, duration and tile values never carry over to the next segment.
        var segmentData = SegmentData()
        var complete = false

        // Parsing stops at #EXT-X-ENDLIST or at end of data, whichever comes first. A malformed
        // tag value fails this playlist only.
        try { while (!complete) {
            val line = buffer.readLine()?.trim()
                ?: break
            if (line.isBlank()) continue

            when {
                // A playlist type other than VOD, including EVENT, rejects the whole playlist
                // rather than only the current segment.
                line.startsWith("#EXT-X-PLAYLIST-TYPE") -> {
                    val playlistType = line.parsePlaylistType()
                    // 1 is the VOD playlist type
                    if (playlistType != 1) {
                        return@withContext PlaylistParseResult.Failure(
                            SourceEvent.Warning(
                                SourceWarningCode.UnsupportedCodecOrFormat,
                                "Only VOD playlist type is supported.",
                            )
                        )
                    }
                }

                line.startsWith("#EXT-X-GAP") -> {
                    segmentData.isGap = true
                }

                line.startsWith("#EXTINF") -> {
                    segmentData.duration = line.parseExtInfDuration()
                }

                line.startsWith("#EXT-X-TILES") -> {
                    segmentData.tile = parseTileInfo(hlsManifestParser, line)
                }

                // Any line not starting with '#' is a segment URI. startTime sums the EXTINF
                // durations, so durations 4.0 and 6.0 put the second segment at 4.0 and the third
                // at 10.0.
                !line.startsWith("#") -> {
                    segmentsList += Segment(
                        startTime = startTime,
                        duration = segmentData.duration,
                        isGap = segmentData.isGap,
                        uri = line,
                        tile = segmentData.tile,
                    )
                    startTime += segmentData.duration
                    segmentData = SegmentData()
                }

                // Tags matching none of these branches are ignored.
                line.startsWith("#EXT-X-ENDLIST") -> complete = true
            }
        } } catch (e: RuntimeException) {
            return@withContext PlaylistParseResult.Failure(
                SourceEvent.Warning(SourceWarningCode.ThumbnailParsingFailed, e.message ?: "Image media playlist parsing exception")
            )
        }

        // Gap segments add no thumbnails, but their duration still advanced startTime above, so
        // later segments keep their timing.
        val thumbnails = mutableListOf<Thumbnail>()
        segmentsList.forEach { segment ->
            thumbnails.addAll(createSegmentThumbnails(segment, resolution, uri))
        }

        return@withContext PlaylistParseResult.Success(thumbnails)
    }
}
