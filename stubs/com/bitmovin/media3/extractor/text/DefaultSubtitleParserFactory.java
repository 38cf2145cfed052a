// Stands in for media3's DefaultSubtitleParserFactory (plain).
package com.bitmovin.media3.extractor.text;

public final class DefaultSubtitleParserFactory implements SubtitleParser.Factory {
}
