/*
 * Creates HTTP data sources for the player. Each source the base factory asks for is a
 * HttpsFallbackDataSource that gets this factory's user agent, timeouts, redirect flags and
 * warning callback, plus the base factory's default request properties. A non-null transfer
 * listener is attached to every new source before it is returned.
 */
package app.network;

import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.media3.datasource.TransferListener;

import app.errors.SourceWarningCallback;

public class DataSourceFactory extends HttpDataSource.BaseFactory {

    private final TransferListener transferListener;
    private final String userAgent;
    private final SourceWarningCallback warningSink;
    private final int readTimeoutMillis;
    private final int connectTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private final boolean keepPostFor302Redirects;

    /**
     * Defaults to 8000 ms connect and read timeouts, no cross-protocol redirects and no manual
     * redirect loop.
     */
    public DataSourceFactory(String userAgent, TransferListener transferListener, SourceWarningCallback warningSink) {
        this(userAgent, transferListener, 8000, 8000, false, false, warningSink);
    }

    @Override
    protected HttpsFallbackDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        HttpsFallbackDataSource httpsFallbackDataSource = new HttpsFallbackDataSource(
                userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties, warningSink);
        // The listener is optional; a null listener leaves the new source without one.
        TransferListener transferListener = this.transferListener;
        if (transferListener != null) {
            httpsFallbackDataSource.addTransferListener(transferListener);
        }
        // keepPostFor302Redirects is the only switch for the source's own redirect loop, which
        // records each hop for later opens.
        httpsFallbackDataSource.setManualRedirects(keepPostFor302Redirects);
        return httpsFallbackDataSource;
    }

    public DataSourceFactory(
            String userAgent,
            TransferListener transferListener,
            int connectTimeoutMillis,
            int readTimeoutMillis,
            boolean allowCrossProtocolRedirects,
            boolean keepPostFor302Redirects,
            SourceWarningCallback warningSink) {
        this.userAgent = userAgent;
        this.transferListener = transferListener;
        this.connectTimeoutMillis = connectTimeoutMillis;
        this.readTimeoutMillis = readTimeoutMillis;
        this.allowCrossProtocolRedirects = allowCrossProtocolRedirects;
        this.keepPostFor302Redirects = keepPostFor302Redirects;
        this.warningSink = warningSink;
    }
}
