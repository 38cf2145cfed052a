// Stands in for media3's SubtitleDecoderFactory; DEFAULT decodes what the default parser factory parses (the stand-in's knows no format).
package com.bitmovin.media3.exoplayer.text;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.extractor.text.DefaultSubtitleParserFactory;
import com.bitmovin.media3.extractor.text.SubtitleDecoder;
import com.bitmovin.media3.extractor.text.SubtitleParser;

public interface SubtitleDecoderFactory {
    boolean supportsFormat(Format format);

    SubtitleDecoder createDecoder(Format format);

    SubtitleDecoderFactory DEFAULT = new SubtitleDecoderFactory() {
        private final SubtitleParser.Factory parsers = new DefaultSubtitleParserFactory();

        @Override
        public boolean supportsFormat(Format format) {
            // Only the parser factory is asked here, unlike media3, whose DEFAULT also decodes
            // CEA-608 and CEA-708 captions itself.
            return parsers.supportsFormat(format);
        }

        @Override
        public SubtitleDecoder createDecoder(Format format) {
            return new DelegatingSubtitleDecoder(format.sampleMimeType + "Decoder", parsers.create(format));
        }
    };
}
