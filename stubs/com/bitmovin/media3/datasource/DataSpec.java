// Stands in for media3's DataSpec.
package com.bitmovin.media3.datasource;

import android.net.Uri;
import java.util.Collections;
import java.util.Map;

public final class DataSpec {
    public static final int HTTP_METHOD_GET = 1;
    public static final int HTTP_METHOD_POST = 2;
    public static final int HTTP_METHOD_HEAD = 3;
    public static final int FLAG_ALLOW_GZIP = 1;

    public final Uri uri;
    public final int httpMethod;
    public final byte[] httpBody;
    public final Map<String, String> httpRequestHeaders;
    public final long position;
    public final long length;
    public final int flags;
    /** The key the cache stores this data under; null for the default, the URI. */
    public String key;

    public DataSpec(Uri uri) {
        this(uri, HTTP_METHOD_GET, null, Collections.emptyMap(), 0, -1, 0);
    }

    /**
     * No argument checks here; media3 rejects a negative position and a length that is neither
     * positive nor -1.
     */
    DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map<String, String> headers, long position, long length, int flags) {
        this.uri = uri;
        this.httpMethod = httpMethod;
        this.httpBody = httpBody;
        this.httpRequestHeaders = Collections.unmodifiableMap(headers);
        this.position = position;
        this.length = length;
        this.flags = flags;
    }

    public boolean isFlagSet(int flag) {
        return (flags & flag) == flag;
    }

    public Builder buildUpon() {
        // The key is dropped: the builder's result has a null key, whereas media3 keeps it.
        return new Builder(this);
    }

    public static final class Builder {
        private Uri uri;
        private int httpMethod;
        private byte[] httpBody;
        private Map<String, String> httpRequestHeaders;
        private long position;
        private long length;
        private int flags;

        private Builder(DataSpec spec) {
            uri = spec.uri;
            httpMethod = spec.httpMethod;
            httpBody = spec.httpBody;
            httpRequestHeaders = spec.httpRequestHeaders;
            position = spec.position;
            length = spec.length;
            flags = spec.flags;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setHttpMethod(int httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder setHttpBody(byte[] httpBody) {
            this.httpBody = httpBody;
            return this;
        }

        public Builder setHttpRequestHeaders(Map<String, String> headers) {
            this.httpRequestHeaders = headers;
            return this;
        }

        public DataSpec build() {
            return new DataSpec(uri, httpMethod, httpBody, httpRequestHeaders, position, length, flags);
        }
    }

    public DataSpec(Uri uri, long position, long length) {
        this(uri, HTTP_METHOD_GET, null, Collections.emptyMap(), position, length, 0);
    }
}
