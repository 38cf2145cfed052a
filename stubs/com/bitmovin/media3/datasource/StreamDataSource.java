// Helper of the media3 stand-in: the common body of the file, asset and content data sources.
package com.bitmovin.media3.datasource;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

abstract class StreamDataSource implements DataSource {
    private InputStream inputStream;
    private Uri uri;

    abstract InputStream openStream(Uri uri) throws IOException;

    /**
     * The listener is ignored here, where media3's sources report transfers to it.
     */
    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public long open(DataSpec dataSpec) {
        try {
            uri = dataSpec.uri;
            inputStream = openStream(uri);
            inputStream.skip(dataSpec.position);
            return dataSpec.length != -1 ? dataSpec.length : inputStream.available();
        } catch (IOException e) {
            throw DataSourceUtil.<RuntimeException>sneaky(e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            // Reads go on past dataSpec.length, where media3's file, asset and content sources
            // stop at it.
            return length == 0 ? 0 : inputStream.read(buffer, offset, length);
        } catch (IOException e) {
            throw DataSourceUtil.<RuntimeException>sneaky(e);
        }
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            throw DataSourceUtil.<RuntimeException>sneaky(e);
        } finally {
            inputStream = null;
            uri = null;
        }
    }
}
