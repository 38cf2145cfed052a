// Stands in for media3's TrackOutput.
package com.bitmovin.media3.extractor;

import com.bitmovin.media3.common.Format;

public interface TrackOutput {
    void format(Format format);

    /** Takes up to length bytes of sample data from the input; C.RESULT_END_OF_INPUT at its end. */
    int sampleData(ExtractorInput input, int length, boolean allowEndOfInput);

    void sampleMetadata(long timeUs, int flags, int size, int offset);
}
