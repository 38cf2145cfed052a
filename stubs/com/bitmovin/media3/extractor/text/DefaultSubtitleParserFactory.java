// Stands in for media3's DefaultSubtitleParserFactory (plain: it knows no subtitle format).
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.common.Format;

public final class DefaultSubtitleParserFactory implements SubtitleParser.Factory {
    @Override
    public boolean supportsFormat(Format format) {
        // Always false; media3 accepts TTML, WebVTT and other formats.
        return false;
    }

    @Override
    public int getCueReplacementBehavior(Format format) {
        throw new IllegalArgumentException("Unsupported format");
    }

    @Override
    public SubtitleParser create(Format format) {
        throw new IllegalArgumentException("Unsupported format");
    }
}
