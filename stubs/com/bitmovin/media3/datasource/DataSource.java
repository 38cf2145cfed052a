// Stands in for media3's DataSource (the maker's fork), with the members the project calls.
package com.bitmovin.media3.datasource;

import android.net.Uri;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public interface DataSource extends DataReader {
    interface Factory {
        DataSource createDataSource();
    }

    void addTransferListener(TransferListener transferListener);

    /**
     * open and close declare no IOException here, unlike media3; failures leave as unchecked
     * throws.
     */
    long open(DataSpec dataSpec);

    Uri getUri();

    default Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    void close();
}
