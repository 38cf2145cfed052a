package subtitle

import g2.v_2

import i3.g_2

import k4.l_2
import k4.s_2

/// A subtitle decoder factory that decodes with the given subtitle parser factory where it supports the format and falls back to the base decoder factory otherwise
class FallbackSubtitleDecoderFactory(
    private val baseSubtitleDecoderFactory: g_2,
    private val subtitleParserFactory: s_2.a_2)
    : g_2 {

    /**
     * A format is supported if either the parser factory or the base decoder factory supports it.
     */
    override fun c(format: v_2): Boolean {
        return subtitleParserFactory.c(format) || baseSubtitleDecoderFactory.c(format)
    }

    override fun d(format: v_2): l_2 {
        // The parser factory is asked first, so it wins over the base factory for formats both
        // accept.
        return if (subtitleParserFactory.c(format)) {
            val parser = subtitleParserFactory.a(format)
            // The decoder name is the parser's class name plus "Decoder".
            i3.b_2("${parser::class.java.simpleName}Decoder", parser)
        } else {
            baseSubtitleDecoderFactory.d(format)
        }
    }
}
