// Stands in for media3's ExtractorInput: the media read by an Extractor. Read errors surface
// unchecked, as the project's extractors declare no IOException.
package com.bitmovin.media3.extractor;

import com.bitmovin.media3.datasource.DataReader;

public interface ExtractorInput extends DataReader {
    void peekFully(byte[] target, int offset, int length);

    void advancePeekPosition(int length);

    void resetPeekPosition();

    long getPosition();
}
