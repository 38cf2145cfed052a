// Stands in for media3's MediaChunk. Plain: load() reads the chunk's bytes; nothing is extracted.
package com.bitmovin.media3.exoplayer.source.chunk;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;

/**
 * It is concrete here; media3's MediaChunk is abstract.
 */
public class MediaChunk extends Chunk {
    public final long chunkIndex;
    private long bytesLoaded;

    public MediaChunk(DataSource dataSource, DataSpec dataSpec, Format trackFormat, long startTimeUs, long endTimeUs, long chunkIndex) {
        super(dataSource, dataSpec, C.DATA_TYPE_MEDIA, trackFormat, startTimeUs, endTimeUs);
        this.chunkIndex = chunkIndex;
    }

    public long getNextChunkIndex() {
        // An unset index (C.INDEX_UNSET, which is -1) gives 0 here; media3 returns C.INDEX_UNSET.
        return chunkIndex + 1;
    }

    public long bytesLoaded() {
        return bytesLoaded;
    }

    @Override
    public void load() {
        try {
            dataSource.open(dataSpec);
            byte[] buffer = new byte[4096];
            for (int read; (read = dataSource.read(buffer, 0, buffer.length)) != C.LENGTH_UNSET; ) {
                bytesLoaded += read;
            }
        } finally {
            dataSource.close();
        }
    }
}
