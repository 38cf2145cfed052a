// Stands in for media3's SubtitleParser (plain).
package com.bitmovin.media3.extractor.text;

public interface SubtitleParser {
    interface Factory {
    }
}
