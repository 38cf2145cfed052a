package subtitle

import com.bitmovin.media3.common.Format

import com.bitmovin.media3.exoplayer.text.DelegatingSubtitleDecoder
import com.bitmovin.media3.exoplayer.text.SubtitleDecoderFactory

import com.bitmovin.media3.extractor.text.SubtitleDecoder
import com.bitmovin.media3.extractor.text.SubtitleParser

/// A subtitle decoder factory that decodes with the given subtitle parser factory where it supports the format and falls back to the base decoder factory otherwise
class FallbackSubtitleDecoderFactory(
    private val baseSubtitleDecoderFactory: SubtitleDecoderFactory,
    private val subtitleParserFactory: SubtitleParser.Factory)
    : SubtitleDecoderFactory {

    /**
     * A format is supported if either the parser factory or the base decoder factory supports it.
     */
    override fun supportsFormat(format: Format): Boolean {
        return subtitleParserFactory.supportsFormat(format) || baseSubtitleDecoderFactory.supportsFormat(format)
    }

    override fun createDecoder(format: Format): SubtitleDecoder {
        // The parser factory is asked first, so it wins over the base factory for formats both
        // accept.
        return if (subtitleParserFactory.supportsFormat(format)) {
            val parser = subtitleParserFactory.create(format)
            // The decoder name is the parser's class name plus "Decoder".
            DelegatingSubtitleDecoder("${parser::class.java.simpleName}Decoder", parser)
        } else {
            baseSubtitleDecoderFactory.createDecoder(format)
        }
    }
}
