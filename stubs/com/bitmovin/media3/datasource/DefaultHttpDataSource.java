// Stands in for media3's DefaultHttpDataSource: opens an HttpURLConnection through makeConnection.
package com.bitmovin.media3.datasource;

import android.net.Uri;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultHttpDataSource implements HttpDataSource {
    /** Makes DefaultHttpDataSources with its user agent and default request properties. */
    public static final class Factory implements HttpDataSource.Factory {
        private final RequestProperties defaultRequestProperties = new RequestProperties();
        private String userAgent;

        public Factory setUserAgent(String userAgent) {
            this.userAgent = userAgent;
            return this;
        }

        @Override
        public DefaultHttpDataSource createDataSource() {
            return new DefaultHttpDataSource(userAgent, 8000, 8000, false, defaultRequestProperties);
        }
    }

    private final String userAgent;
    private final int connectTimeoutMillis;
    private final int readTimeoutMillis;
    protected final boolean allowCrossProtocolRedirects;
    private final RequestProperties defaultRequestProperties;
    private DataSpec dataSpec;
    private HttpURLConnection connection;
    private InputStream inputStream;
    private int responseCode;

    public DefaultHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, RequestProperties defaultRequestProperties) {
        this.userAgent = userAgent;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.defaultRequestProperties = defaultRequestProperties;
    }

    /**
     * The listener is dropped, so no transfer events are reported; media3 calls its listeners at
     * the start, on bytes and at the end of each transfer.
     */
    @Override
    public void addTransferListener(TransferListener transferListener) {
    }

    @Override
    public long open(DataSpec dataSpec) {
        this.dataSpec = dataSpec;
        try {
            connection = makeConnection(dataSpec);
            responseCode = connection.getResponseCode();
            if (responseCode < 200 || responseCode > 299) {
                InputStream error = connection.getErrorStream();
                byte[] body = error == null ? new byte[0] : error.readAllBytes();
                closeConnection();
                throw new InvalidResponseCodeException(responseCode, dataSpec, body);
            }
            // The body is read as sent: a 200 answer to a range request starts at byte zero and a
            // gzip-encoded body stays packed, whereas media3 skips to the requested position and
            // unpacks gzip.
            inputStream = connection.getInputStream();
            long length = connection.getContentLengthLong();
            return length < 0 ? -1 : length;
        } catch (IOException e) {
            closeConnection();
            // The IOException leaves unwrapped, unlike media3, which wraps failures in
            // HttpDataSourceException.
            throw DataSourceUtil.<RuntimeException>sneaky(e);
        }
    }

    protected HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
        Map<String, String> requestHeaders = new HashMap<>();
        if (defaultRequestProperties != null) {
            requestHeaders.putAll(defaultRequestProperties.getSnapshot());
        }
        requestHeaders.putAll(dataSpec.httpRequestHeaders);
        return makeConnection(new URL(dataSpec.uri.toString()), dataSpec.httpMethod, dataSpec.httpBody, dataSpec.position,
                dataSpec.length, dataSpec.isFlagSet(DataSpec.FLAG_ALLOW_GZIP), true, requestHeaders);
    }

    protected HttpURLConnection makeConnection(URL url, int httpMethod, byte[] httpBody, long position, long length,
            boolean allowGzip, boolean followRedirects, Map<String, String> requestParameters) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        for (Map.Entry<String, String> header : requestParameters.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (position != 0 || length != -1) {
            connection.setRequestProperty("Range", "bytes=" + position + "-" + (length == -1 ? "" : position + length - 1));
        }
        if (userAgent != null) {
            connection.setRequestProperty("User-Agent", userAgent);
        }
        connection.setRequestProperty("Accept-Encoding", allowGzip ? "gzip" : "identity");
        // HttpURLConnection won't follow a redirect between http and https, and this stub never
        // follows one by hand whatever allowCrossProtocolRedirects says; media3 does when that
        // flag is set.
        connection.setInstanceFollowRedirects(followRedirects);
        connection.setDoOutput(httpBody != null);
        connection.setRequestMethod(httpMethod == DataSpec.HTTP_METHOD_POST ? "POST" : httpMethod == DataSpec.HTTP_METHOD_HEAD ? "HEAD" : "GET");
        if (httpBody != null) {
            connection.setFixedLengthStreamingMode(httpBody.length);
            connection.connect();
            try (OutputStream os = connection.getOutputStream()) {
                os.write(httpBody);
            }
        } else {
            connection.connect();
        }
        return connection;
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        try {
            return length == 0 ? 0 : inputStream.read(buffer, offset, length);
        } catch (IOException e) {
            throw DataSourceUtil.<RuntimeException>sneaky(e);
        }
    }

    @Override
    public Uri getUri() {
        return connection != null ? Uri.parse(connection.getURL().toString()) : dataSpec != null ? dataSpec.uri : null;
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return connection == null ? HttpDataSource.super.getResponseHeaders() : connection.getHeaderFields();
    }

    @Override
    public int getResponseCode() {
        return connection == null || responseCode <= 0 ? -1 : responseCode;
    }

    @Override
    public void close() {
        closeConnection();
    }

    private void closeConnection() {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException ignored) {
        }
        inputStream = null;
        if (connection != null) {
            connection.disconnect();
            connection = null;
        }
    }
}
