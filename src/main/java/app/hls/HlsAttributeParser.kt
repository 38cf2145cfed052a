/*
 * Splits an HLS attribute list into a map from key to value, with the surrounding quotes removed.
 * If a key appears more than once, its last value wins.
 */
package app.hls

class HlsAttributeParser : HlsTagParser {
    override fun parseAttributes(attributesString: String): Map<String, String> {
        return attributeRegex.findAll(attributesString).associate {
            it.groupValues[1] to it.groupValues[2].trim('"')
        }
    }
}
