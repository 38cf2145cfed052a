package app.media2

import android.net.Uri
import o3.s_2

/** A patched [w2.d_2] that can use its own extractor order and adds [flags] to fragmented MP4 extractors. */
class ExtractorSniffingFactory(
    private val flags: Int,
    private val preferFragmented: Boolean,
) : w2.d_2() {
    /**
     * Fragmented MP4 extractors get the extra flags whichever ordering path picked them.
     */
    override fun d(
        uri: Uri,
        format: g2.v_2,
        drmInitData: List<g2.v_2>?,
        timestampAdjuster: j2.j0_2,
        responseHeaders: Map<String, List<String>>,
        sniffingExtractorInput: o3.t_2,
        playerId: q2.v3_2,
    ): w2.b_2 {
        // With preferFragmented the custom order below is used; otherwise the parent's default
        // sniffing decides.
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
                super.d(uri, format, drmInitData, timestampAdjuster, responseHeaders, sniffingExtractorInput, playerId)
            }
        // The result is rebuilt only when the flags wrapper replaces the extractor; other results
        // pass through unchanged.
        return when (val extractor = extractorResult.a) {
            is h4.g_2 ->
                w2.b_2(
                    FormatFlagsAdder.addFlags(extractor, flags),
                    extractorResult.b,
                    extractorResult.c,
                )

            else -> extractorResult
        }
    }

    @Suppress("LongParameterList")
    fun createOrderedExtractor(
        uri: Uri,
        format: g2.v_2,
        drmInitData: List<g2.v_2>?,
        timestampAdjuster: j2.j0_2,
        responseHeaders: Map<String, List<String>>,
        extractorInput: o3.t_2,
    ): w2.b_2 {
        // Each lookup yields -1 when it cannot infer a type from its input.
        val formatExtractorIndex = g2.q_2.a(format.m)
        val headerExtractorIndex = g2.q_2.b(responseHeaders)
        val uriExtractorIndex = g2.q_2.c(uri)
        // Fallback when no extractor sniffs successfully: first known type from format, uri, headers, else 11
        val uriInferredExtractorIndex =
            (formatExtractorIndex.takeUnless { it == -1 }
                ?: uriExtractorIndex.takeUnless { it == -1 }
                ?: headerExtractorIndex.takeUnless { it == -1 }
                ?: 11)

        // Candidate order is format, headers, uri, then the default list; addExtractor skips
        // duplicates, so the first hint wins.
        return vl.p_2.I0(
            ArrayList<Int>()
                .apply {
                    addExtractor(formatExtractorIndex)
                    addExtractor(headerExtractorIndex)
                    addExtractor(uriExtractorIndex)
                    w2.d_2.f.forEach { addExtractor(it) }
                }
        ).run {
            // The input is reset before sniffing so every candidate reads from the same starting
            // position.
            extractorInput.j()
            var inferredExtractor: s_2? = null
            vl.p_2.Q(this).forEach {
                val extractor =
                    j2.a_2.e(
                        g(
                            it,
                            format,
                            drmInitData,
                            timestampAdjuster,
                        )
                    )

                // The first extractor that sniffs the input successfully is returned at once;
                // later candidates are never tried.
                if (m(extractor, extractorInput)) {
                    return w2.b_2(extractor, format, timestampAdjuster)
                }
                // Remembers the fallback candidate while iterating so no second instance is
                // created after all sniffs fail.
                if (it == uriInferredExtractorIndex) {
                    inferredExtractor = extractor
                }
            }
            // Fails if the fallback type was never among the candidates, leaving inferredExtractor
            // null.
            w2.b_2(j2.a_2.e(inferredExtractor), format, timestampAdjuster)
        }
    }

    private fun ArrayList<Int>.addExtractor(type: Int) {
        w2.d_2.e(type, this)
    }
}
