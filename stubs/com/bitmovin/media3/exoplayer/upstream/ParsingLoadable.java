// Stands in for media3's ParsingLoadable: load() reads the data source through the parser.
package com.bitmovin.media3.exoplayer.upstream;

import android.net.Uri;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import java.io.IOException;
import java.io.InputStream;

public class ParsingLoadable<T> implements Loader.Loadable {
    public interface Parser<T> {
        T parse(Uri uri, InputStream inputStream) throws IOException;
    }

    public final long loadTaskId;
    public final DataSpec dataSpec;
    public final int type;
    public final DataSource dataSource;
    public final Parser<? extends T> parser;
    protected volatile T result;

    public ParsingLoadable(DataSource dataSource, DataSpec dataSpec, int type, Parser<? extends T> parser) {
        // Every loadable gets loadTaskId 0 here, unlike media3, which gives each one a new id from
        // LoadEventInfo.getNewId().
        this(dataSource, dataSpec, type, parser, 0);
    }

    public ParsingLoadable(DataSource dataSource, DataSpec dataSpec, int type, Parser<? extends T> parser, long loadTaskId) {
        this.dataSource = dataSource;
        this.dataSpec = dataSpec;
        this.type = type;
        this.parser = parser;
        this.loadTaskId = loadTaskId;
    }

    public static <T> T load(DataSource dataSource, Parser<? extends T> parser, Uri uri, int type) throws IOException {
        ParsingLoadable<T> loadable = new ParsingLoadable<>(dataSource, new DataSpec(uri), type, parser);
        loadable.load();
        return loadable.getResult();
    }

    public final T getResult() {
        return result;
    }

    public final void load() throws IOException {
        try (InputStream inputStream = new InputStream() {
            @Override
            public int read() {
                byte[] one = new byte[1];
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) {
                return dataSource.read(buffer, offset, length);
            }
        }) {
            // Opened inside the try, so a failed open is closed too and a retry can open again.
            dataSource.open(dataSpec);
            Uri uri = dataSource.getUri();
            result = parser.parse(uri != null ? uri : dataSpec.uri, inputStream);
        } finally {
            dataSource.close();
        }
    }

    public ParsingLoadable(DataSource dataSource, Uri uri, int type, Parser<? extends T> parser) {
        // Builds a plain DataSpec from the URI, while media3 also sets DataSpec.FLAG_ALLOW_GZIP on
        // it.
        this(dataSource, new DataSpec(uri), type, parser);
    }

    public static <T> T load(DataSource dataSource, Parser<? extends T> parser, DataSpec dataSpec, int type) throws IOException {
        ParsingLoadable<T> loadable = new ParsingLoadable<>(dataSource, dataSpec, type, parser);
        loadable.load();
        return loadable.getResult();
    }
}
