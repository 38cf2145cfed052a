/*
 * Turns an HLS #EXT-X-IMAGE-STREAM-INF tag line into an ImageTrackResult. The tag prefix is
 * checked first. The text after the first colon is then split into attributes by the parser's
 * parseAttributes. The required URI, BANDWIDTH, CODECS and RESOLUTION values are unquoted and
 * converted, while NAME and LANGUAGE stay optional and raw. Problems come back as a Failure
 * carrying a SourceEvent.Warning rather than escaping the call.
 */
package app.playlist

import app.hls.HlsTagParser
import app.hls.Resolution
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.hls.MissingAttributeException

internal fun HlsTagParser.parseImageStreamTag(imageMediaPlaylistTag: String): ImageTrackResult {
    // A line with any other prefix is refused up front with an unsupported-format warning, before
    // any attribute parsing.
    if (!imageMediaPlaylistTag.startsWith("#EXT-X-IMAGE-STREAM-INF")) {
        return ImageTrackResult.Failure(
            SourceEvent.Warning(
                SourceWarningCode.UnsupportedCodecOrFormat,
                "Not an image stream info tag.",
            ),
        )
    }
    // The value is taken after the first colon, so "#EXT-X-IMAGE-STREAM-INF:URI=..." yields
    // "URI=..."; a line without a colon is passed on whole.
    val attributes = parseAttributes(imageMediaPlaylistTag.extractTagValue())
    // Only IllegalStateException raised while building the info is turned into a
    // ThumbnailParsingFailed warning, using its message when it has one.
    try {
        return ImageTrackResult.Success(
            ImageStreamInfo(
                uri = attributes.getRequiredAttribute(
                    attrName = "URI",
                    exception = MissingAttributeException("URI"),
                ),
                bandwidth = attributes.getRequiredAttribute(
                    attrName = "BANDWIDTH",
                    exception = MissingAttributeException("BANDWIDTH"),
                ).toInt(),
                codecs = attributes.getRequiredAttribute(
                    attrName = "CODECS",
                    exception = MissingAttributeException("CODECS"),
                ).parseCodecs(),
                resolution = attributes.getRequiredAttribute(
                    attrName = "RESOLUTION",
                    exception = MissingAttributeException("RESOLUTION"),
                ).parseResolution(),
                name = attributes["NAME"],
                language = attributes["LANGUAGE"],
            ),
        )
    } catch (e: IllegalStateException) {
        return ImageTrackResult.Failure(
            SourceEvent.Warning(
                SourceWarningCode.ThumbnailParsingFailed,
                e.message ?: "Image media track master playlist tag parsing exception",
            ),
        )
    }
}

// Returns the attribute value without surrounding quotes, or throws the given exception when it is absent.
private fun Map<String, String>.getRequiredAttribute(
    attrName: String,
    exception: Exception,
): String =
    this[attrName]?.removeSurrounding("\"") ?: throw exception

/**
 * Drops any text up to the first '=' (none in a plain value, so indexOf gives -1 and the whole
 * string is kept), strips quotes, trims, and splits on commas, e.g. "jpeg,png" gives ["jpeg",
 * "png"]; items themselves are not trimmed.
 */
private fun String.parseCodecs(): List<String> {
    return substring(
        startIndex = indexOf("=") + 1,
        endIndex = lastIndex + 1,
    ).removeSurrounding("\"").trim().split(",")
}


fun String.splitResolution(): List<String> =
    split("x")

fun String.extractTagValue(): String =
    substringAfter(":").trim()


/**
 * "512x288" splits to [512, 288], zipWithNext gives [(512, 288)], and the first pair becomes
 * Resolution(512, 288). Extra parts are ignored. A value with no 'x' yields no pair, so first()
 * throws NoSuchElementException. A non-numeric part throws NumberFormatException.
 */
fun String.parseResolution(): Resolution =
    this.splitResolution().map {
        it.toInt()
    }.zipWithNext().map {
        Resolution(
            it.first,
            it.second,
        )
    }.first()
