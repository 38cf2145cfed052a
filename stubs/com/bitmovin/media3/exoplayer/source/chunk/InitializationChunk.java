// Stands in for media3's InitializationChunk. Plain: load() reads the chunk's bytes; nothing is extracted.
package com.bitmovin.media3.exoplayer.source.chunk;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;

public final class InitializationChunk extends Chunk {
    /**
     * It takes no extractor, unlike media3's, which passes the bytes to its ChunkExtractor.
     */
    public InitializationChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat) {
        super(dataSource, dataSpec, C.DATA_TYPE_MEDIA_INITIALIZATION, trackFormat, C.TIME_UNSET, C.TIME_UNSET);
    }

    @Override
    public void load() {
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[4096];
            while (dataSource.read(buffer, 0, buffer.length) != C.LENGTH_UNSET) {
                // The bytes are read and dropped.
            }
        } finally {
            dataSource.close();
        }
    }
}
