// Stands in for media3's HttpDataSource.
package com.bitmovin.media3.datasource;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface HttpDataSource extends DataSource {
    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }

    abstract class BaseFactory implements Factory {
        private final RequestProperties defaultRequestProperties = new RequestProperties();

        @Override
        public final HttpDataSource createDataSource() {
            return createDataSourceInternal(defaultRequestProperties);
        }

        protected abstract HttpDataSource createDataSourceInternal(RequestProperties defaultRequestProperties);
    }

    final class RequestProperties {
        private final Map<String, String> properties = new HashMap<>();

        public synchronized void set(String name, String value) {
            properties.put(name, value);
        }

        public synchronized Map<String, String> getSnapshot() {
            return Collections.unmodifiableMap(new HashMap<>(properties));
        }
    }

    /**
     * Carries no type or error code, unlike media3's HttpDataSourceException.
     */
    class HttpDataSourceException extends IOException {
        public final DataSpec dataSpec;

        public HttpDataSourceException(String message, IOException cause, DataSpec dataSpec) {
            super(message, cause);
            this.dataSpec = dataSpec;
        }
    }

    /**
     * Keeps only the code and body, where media3's also carries the response message and header
     * fields.
     */
    final class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;
        public final byte[] responseBody;

        public InvalidResponseCodeException(int responseCode, DataSpec dataSpec, byte[] responseBody) {
            super("Response code: " + responseCode, null, dataSpec);
            this.responseCode = responseCode;
            this.responseBody = responseBody;
        }
    }

    int getResponseCode();
}
