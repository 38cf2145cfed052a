// Stands in for media3's SimpleMetadataDecoder: hands the buffer to the subclass's decode step.
package com.bitmovin.media3.extractor.metadata;

import com.bitmovin.media3.common.Metadata;
import com.bitmovin.media3.common.util.Assertions;
import java.nio.ByteBuffer;

public abstract class SimpleMetadataDecoder {
    public final Metadata decode(MetadataInputBuffer inputBuffer) {
        ByteBuffer buffer = Assertions.checkNotNull(inputBuffer.data);
        Assertions.checkState(buffer.position() == 0 && buffer.hasArray() && buffer.arrayOffset() == 0);
        return decode(inputBuffer, buffer);
    }

    protected abstract Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer buffer);
}
