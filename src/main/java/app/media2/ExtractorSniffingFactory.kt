/*
 * Chooses the container extractor for each HLS media chunk and adds the configured flags to any
 * fragmented MP4 extractor it picks. If preferFragmented is set, createOrderedExtractor sniffs
 * candidates in its own order. Otherwise the default factory chooses. The ordered path tries file
 * types inferred from the format, the response headers and the URI, then DEFAULT_EXTRACTOR_ORDER,
 * and returns the first extractor whose sniff succeeds. If none succeeds, it falls back to the
 * extractor for a best-guess type.
 */
package app.media2

import android.net.Uri
import com.bitmovin.media3.common.FileTypes
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.util.Assertions
import com.bitmovin.media3.common.util.TimestampAdjuster
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.hls.BundledHlsMediaChunkExtractor
import com.bitmovin.media3.exoplayer.hls.DefaultHlsExtractorFactory
import com.bitmovin.media3.extractor.Extractor
import com.bitmovin.media3.extractor.ExtractorInput
import com.bitmovin.media3.extractor.mp4.FragmentedMp4Extractor

/** A patched [DefaultHlsExtractorFactory] that can use its own extractor order and adds [flags] to fragmented MP4 extractors. */
class ExtractorSniffingFactory(
    private val flags: Int,
    private val preferFragmented: Boolean,
) : DefaultHlsExtractorFactory() {
    /**
     * Both paths yield a BundledHlsMediaChunkExtractor. It is rebuilt only when its extractor is a
     * FragmentedMp4Extractor, and the rebuilt one keeps the result's multivariant format and
     * timestamp adjuster.
     */
    override fun createExtractor(
        uri: Uri,
        format: Format,
        drmInitData: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        sniffingExtractorInput: ExtractorInput,
        playerId: PlayerId,
    ): BundledHlsMediaChunkExtractor {
        val extractorResult =
            if (preferFragmented) {
                createOrderedExtractor(
                    uri,
                    format,
                    drmInitData,
                    timestampAdjuster,
                    responseHeaders,
                    sniffingExtractorInput,
                )
            } else {
                // playerId is used only on this path, since the ordered path does not take it.
                super.createExtractor(uri, format, drmInitData, timestampAdjuster, responseHeaders, sniffingExtractorInput, playerId)
            }
        // Any other extractor is returned inside the original result object without changes.
        return when (val extractor = extractorResult.extractor) {
            is FragmentedMp4Extractor ->
                BundledHlsMediaChunkExtractor(
                    FormatFlagsAdder.addFlags(extractor, flags),
                    extractorResult.multivariantPlaylistFormat,
                    extractorResult.timestampAdjuster,
                )

            else -> extractorResult
        }
    }

    /**
     * This method is public and can also be called directly, in which case it ignores
     * preferFragmented and never applies flags.
     */
    @Suppress("LongParameterList")
    fun createOrderedExtractor(
        uri: Uri,
        format: Format,
        drmInitData: List<Format>?,
        timestampAdjuster: TimestampAdjuster,
        responseHeaders: Map<String, List<String>>,
        extractorInput: ExtractorInput,
    ): BundledHlsMediaChunkExtractor {
        // Each of these three inferences returns -1 when its input gives no known file type.
        val formatExtractorIndex = FileTypes.inferFileTypeFromMimeType(format.sampleMimeType)
        val headerExtractorIndex = FileTypes.inferFileTypeFromResponseHeaders(responseHeaders)
        val uriExtractorIndex = FileTypes.inferFileTypeFromUri(uri)
        // Fallback when no extractor sniffs successfully: first known type from format, uri, headers, else 11
        val uriInferredExtractorIndex =
            (formatExtractorIndex.takeUnless { it == -1 }
                ?: uriExtractorIndex.takeUnless { it == -1 }
                ?: headerExtractorIndex.takeUnless { it == -1 }
                ?: 11)

        // Candidates are tried as format, headers, URI, while the fallback above prefers URI over
        // headers. For example, with an unknown format, headers giving type A and a URI giving
        // type B, A is sniffed first, but B's extractor is used if nothing matches.
        return (
            ArrayList<Int>()
                .apply {
                    addExtractor(formatExtractorIndex)
                    addExtractor(headerExtractorIndex)
                    addExtractor(uriExtractorIndex)
                    DEFAULT_EXTRACTOR_ORDER.forEach { addExtractor(it) }
                }
        ).run {
            // The peek position is reset once, before the first candidate, so sniffing starts from
            // the beginning of the chunk.
            extractorInput.resetPeekPosition()
            var inferredExtractor: Extractor? = null
            forEach {
                // A new extractor is created for every candidate, and checkNotNull throws if a
                // file type yields no extractor.
                val extractor =
                    Assertions.checkNotNull(
                        createExtractorByFileType(
                            it,
                            format,
                            drmInitData,
                            timestampAdjuster,
                        )
                    )

                // This non-local return leaves createOrderedExtractor from inside forEach at the
                // first successful sniff.
                if (sniffQuietly(extractor, extractorInput)) {
                    return BundledHlsMediaChunkExtractor(extractor, format, timestampAdjuster)
                }
                // The fallback type's extractor is kept as the loop passes it, so no second
                // extractor has to be created.
                if (it == uriInferredExtractorIndex) {
                    inferredExtractor = extractor
                }
            }
            // checkNotNull fails here if the fallback type never appeared among the candidates.
            BundledHlsMediaChunkExtractor(Assertions.checkNotNull(inferredExtractor), format, timestampAdjuster)
        }
    }

    private fun ArrayList<Int>.addExtractor(type: Int) {
        addFileTypeIfValidAndNotPresent(type, this)
    }
}
