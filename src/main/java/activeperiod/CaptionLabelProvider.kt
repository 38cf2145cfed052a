/*
 * Produces one caption label per format id and caches it, so that repeated lookups of the same id
 * return the same label.
 */
package activeperiod

import com.bitmovin.player.api.source.SourceType
import com.bitmovin.media3.common.Format

class CaptionLabelProvider : SourceIdResolver {

    private val labelsByTrackId = mutableMapOf<String, String>()
    private var captionCount = 1

    private fun nextCaptionLabel(): String {
        return String.format("Captions (CC%d)", captionCount++)
    }

    private fun resolveLabel(peekFormat: Format, type: SourceType): String {
        // the format label is not used for HLS
        val label = peekFormat.label.takeUnless { type == SourceType.Hls }

        return label
            ?: peekFormat.language
            ?: nextCaptionLabel()
    }

    /**
     * The label falls back from the format's own label (ignored for HLS) to its language, then to
     * Captions (CCn). The number n starts at 1 and rises only when a new id needs it. Formats
     * without an id share one cache entry.
     */
    override fun resolveId(sourceType: SourceType, format: Format): String {
        return labelsByTrackId.getOrPut(format.id ?: "") {
            resolveLabel(format, sourceType)
        }
    }

}
