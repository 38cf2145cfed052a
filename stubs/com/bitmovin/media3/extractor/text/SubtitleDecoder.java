// Stands in for media3's SubtitleDecoder.
package com.bitmovin.media3.extractor.text;

import com.bitmovin.media3.decoder.Decoder;

public interface SubtitleDecoder extends Decoder<SubtitleInputBuffer, SubtitleOutputBuffer, SubtitleDecoderException> {
    void setPositionUs(long positionUs);
}
