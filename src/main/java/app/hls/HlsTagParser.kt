/*
 * Contract for HLS attribute parsing; the map holds one value per key.
 */
package app.hls

/** Splits an HLS attribute list (KEY=VALUE,KEY="VALUE") into a map. */
interface HlsTagParser {
    fun parseAttributes(attributesString: String): Map<String, String>
}
