// Stands in for media3's MetadataInputBuffer.
package com.bitmovin.media3.extractor.metadata;

import java.nio.ByteBuffer;

public class MetadataInputBuffer {
    public ByteBuffer data;
}
