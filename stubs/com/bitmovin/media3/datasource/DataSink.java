// Stands in for media3's DataSink: where downloaded bytes are written.
package com.bitmovin.media3.datasource;

import java.io.IOException;

public interface DataSink {
    void open(DataSpec dataSpec) throws IOException;

    void write(byte[] buffer, int offset, int length) throws IOException;

    void close() throws IOException;
}
