// Stands in for media3's SubtitleInputBuffer.
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.decoder.DecoderInputBuffer;

public class SubtitleInputBuffer extends DecoderInputBuffer {
    public long subsampleOffsetUs;
}
