/*
 * Picks a source type from the URL's file extension, ignoring case and allowing a query string
 * after the extension. The checks run in the order HLS, DASH, progressive, then Smooth. The first
 * match wins, and a URL that matches none of them throws IllegalArgumentException.
 */
package app.hls

import com.bitmovin.player.api.source.SourceType
import java.util.regex.Pattern

fun detectSourceType(url: String): SourceType {
    // find() searches the whole string, but the extension must either end the URL or be followed
    // by "?". For example, "a.M3U8?t=1" counts as HLS, while "a.m3u8.txt" matches nothing.
    val hlsPattern = Pattern.compile("\\.m3u8($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    val dashPattern = Pattern.compile("\\.mpd($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    val progressivePattern = Pattern.compile("\\.(mp4|webm)($|\\?.*$)", Pattern.CASE_INSENSITIVE)
    // Smooth Streaming manifests end in .ism or .ismc, optionally followed by /Manifest
    val smoothPattern =
        Pattern.compile("\\.(ism|ismc)($|(/Manifest($|\\?.*$)|\\?.*$))", Pattern.CASE_INSENSITIVE)

    return when {
        hlsPattern.matcher(url).find() -> SourceType.Hls
        dashPattern.matcher(url).find() -> SourceType.Dash
        progressivePattern.matcher(url).find() -> SourceType.Progressive
        smoothPattern.matcher(url).find() -> SourceType.Smooth
        else -> throw IllegalArgumentException("Could not detect source type of provided URL: $url")
    }
}
