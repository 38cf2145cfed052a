// Stands in for media3's ExtractorInput. Read errors surface unchecked, as the project's extractors
// declare no IOException.
package com.bitmovin.media3.extractor;

public interface ExtractorInput {
    /** Reads up to length bytes; C.RESULT_END_OF_INPUT at the end of the input. */
    int read(byte[] buffer, int offset, int length);

    void peekFully(byte[] target, int offset, int length);

    void advancePeekPosition(int length);

    void resetPeekPosition();

    long getPosition();
}
