/*
 * Turns a parsed image Segment into Thumbnail entries, either one whole image or a grid of crops
 * cut from a single tiled image. Also parses the values of the EXT-X-TILES, EXTINF and
 * playlist-type tags, and resolves relative URIs. Malformed tag values surface as exceptions for
 * the caller to catch.
 */
package app.playlist

import android.net.Uri
import app.hls.HlsTagParser
import app.hls.Resolution
import app.hls.toUri
import com.bitmovin.player.api.media.thumbnail.Thumbnail

/**
 * Gap segments yield nothing. Otherwise the segment URI is resolved against uri, and a segment
 * without tile info becomes one thumbnail spanning its full time range at the stream resolution.
 */
internal fun createSegmentThumbnails(segment: Segment, resolution: Resolution, uri: Uri) : List<Thumbnail> {
    if (segment.isGap) {
        return listOf()
    }
    val thumbnails = mutableListOf<Thumbnail>()
    val imageSegmentUri = segment.uri.toUri().toAbsolute(uri)
    if (segment.tile != null) {
        thumbnails += segment.tile.createTileThumbnails(segment, imageSegmentUri)
    } else {
        thumbnails += Thumbnail(
            start = segment.startTime,
            end = segment.startTime + segment.duration,
            x = 0,
            y = 0,
            width = resolution.width,
            height = resolution.height,
            uri = imageSegmentUri,
            text = imageSegmentUri.toString(),
        )
    }
    return thumbnails
}

/**
 * Walks the grid row by row, giving each cell one tile duration and a pixel offset of one tile
 * resolution per step. It stops once the covered time reaches segment.duration. For example,
 * layout 3 by 2 with tile duration 2.0 and segment duration 10.0 gives five thumbnails starting at
 * 0, 2, 4, 6 and 8, and the last one sits at pixel (width, height).
 */
private fun ImageTile.createTileThumbnails(segment: Segment, uri: Uri) : List<Thumbnail> {
    var offsetDuration = 0.0
    val thumbnails = mutableListOf<Thumbnail>()
    if (!duration.isFinite() || duration <= 0.0) return thumbnails
    layout.second.let { height -> repeat(height) { y ->
        layout.first.let { width -> repeat(width) { x ->
            thumbnails += Thumbnail(
                start = segment.startTime + offsetDuration,
                end = segment.startTime + offsetDuration + duration,
                x = resolution.width * x,
                y = resolution.height * y,
                width = resolution.width,
                height = resolution.height,
                uri = uri,
                text = uri.toString(),
            )
            offsetDuration += duration
            if (offsetDuration >= segment.duration) return thumbnails
        }}
    }}
    return thumbnails
}

internal fun parseTileInfo(hlsManifestParser: HlsTagParser, tilesString: String): ImageTile {
    // RESOLUTION, LAYOUT and DURATION are all required. LAYOUT is split like a resolution into a
    // columns-to-rows pair, and a non-numeric LAYOUT or DURATION value throws
    // NumberFormatException.
    val attributes = tilesString.extractTagValue().let(hlsManifestParser::parseAttributes)
    return ImageTile(
        resolution = attributes["RESOLUTION"]?.let(String::parseResolution)
            ?: throw com.bitmovin.player.core.hls.MissingAttributeException("RESOLUTION"),
        layout = attributes["LAYOUT"]?.let(String::splitResolution)
            ?.let { it.first().toInt() to it.last().toInt() }
            ?: throw com.bitmovin.player.core.hls.MissingAttributeException("LAYOUT"),
        duration = attributes["DURATION"]?.toDouble()
            ?: throw com.bitmovin.player.core.hls.MissingAttributeException("DURATION"),
    )
}

/**
 * Keeps everything up to and including the last slash, so "a/b/c.m3u8" gives "a/b/". With no slash
 * the result is an empty URI.
 */
internal fun Uri.getDirectory(): Uri = toString().let { path ->
    path.lastIndexOf("/").let { index ->
        if (index >= 0) {
            path.substring(0..index)
        } else {
            ""
        }
    }
}.toUri()

// Relative URIs are resolved against the given base URI, absolute ones are returned as they are
internal fun Uri.toAbsolute(baseUri: Uri): Uri =
    if (!isAbsolute) {
        baseUri.buildUpon()
            .appendEncodedPath(encodedPath)
            .encodedQuery(encodedQuery)
            .encodedFragment(encodedFragment)
            .build()
    } else {
        this
    }

/**
 * Only the text before the first comma is parsed. A non-numeric value throws
 * NumberFormatException, which parseManifest reports as a failed playlist.
 */
internal fun String.parseExtInfDuration(): Double = this
    .split(",")
    .first()
    .extractTagValue()
    .toDouble()

// 1 for VOD, 2 for EVENT, 0 for any other playlist type
internal fun String.parsePlaylistType() : Int =
    when (extractTagValue()) {
        "VOD" -> 1
        "EVENT" -> 2
        else -> 0
    }
