// Stands in for media3's FileDataSource.
package com.bitmovin.media3.datasource;

import android.net.Uri;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDataSource extends StreamDataSource {
    public static final class Factory implements DataSource.Factory {
        @Override
        public DataSource createDataSource() {
            return new FileDataSource();
        }
    }

    @Override
    InputStream openStream(Uri uri) throws IOException {
        // Failures stay plain IOExceptions here, where media3 wraps them in
        // FileDataSourceException.
        return new FileInputStream(uri.getPath());
    }
}
