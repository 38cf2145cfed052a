// Stands in for media3's ContentDataSource.
package com.bitmovin.media3.datasource;

import android.content.Context;
import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;

public final class ContentDataSource extends StreamDataSource {
    private final Context context;

    public ContentDataSource(Context context) {
        this.context = context;
    }

    @Override
    InputStream openStream(Uri uri) throws IOException {
        return context.getContentResolver().openInputStream(uri);
    }
}
