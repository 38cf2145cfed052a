package app.network;

import com.bitmovin.media3.datasource.HttpDataSource;

import app.errors.SourceWarningCallback;

/**
 * Builds HttpsFallbackDataSource instances; the short constructor uses 8000 ms connect and read
 * timeouts and disables cross-protocol redirects and manual redirects.
 */
public class DataSourceFactory extends HttpDataSource.BaseFactory {

    private final m2.m_2 transferListener;
    private final String userAgent;
    private final SourceWarningCallback warningSink;
    private final int readTimeoutMillis;
    private final int connectTimeoutMillis;
    private final boolean allowCrossProtocolRedirects;
    private final boolean keepPostFor302Redirects;

    public DataSourceFactory(String userAgent, m2.m_2 transferListener, SourceWarningCallback warningSink) {
        this(userAgent, transferListener, 8000, 8000, false, false, warningSink);
    }

    @Override
    protected HttpsFallbackDataSource b(HttpDataSource.RequestProperties defaultRequestProperties) {
        HttpsFallbackDataSource httpsFallbackDataSource = new HttpsFallbackDataSource(
                userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties, warningSink);
        // The listener is optional, so a null one is simply not registered.
        m2.m_2 transferListener = this.transferListener;
        if (transferListener != null) {
            httpsFallbackDataSource.o(transferListener);
        }
        // Turning this on makes the source follow redirects itself, keeping a POST body only where
        // the redirect loop allows it.
        httpsFallbackDataSource.setManualRedirects(keepPostFor302Redirects);
        return httpsFallbackDataSource;
    }

    public DataSourceFactory(
            String userAgent,
            m2.m_2 transferListener,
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
