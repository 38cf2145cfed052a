/*
 * Opens protocol-relative URIs, those whose text starts with //, over https first. If that open
 * throws an IOException, it reports a General source warning and opens the same URI over http. Any
 * other URI is passed unchanged to the redirecting parent.
 */
package app.network;

import android.net.Uri;

import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.player.api.deficiency.SourceWarningCode;

import app.errors.SourceWarningCallback;
import com.bitmovin.media3.datasource.DataSpec;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.io.IOException;

class HttpsFallbackDataSource extends RedirectingHttpDataSource {

    private static final Logger log = LoggerFactory.getLogger(HttpsFallbackDataSource.class);
    private final SourceWarningCallback warnings;

    public HttpsFallbackDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, HttpDataSource.RequestProperties defaultRequestProperties, SourceWarningCallback sourceWarningCallback) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        this.warnings = sourceWarningCallback;
    }

    @Override
    public long open(DataSpec dataSpec) {
        if (dataSpec.uri.toString().startsWith("//")) {
            String httpsUrl = "https:" + dataSpec.uri;
            try {
                // Lets the compiler accept the IOException catch below
                if (false) {
                    throw (IOException) null;
                }
                // buildUpon replaces only the URI, keeping position, length, headers and body of
                // the request.
                return super.open(dataSpec.buildUpon().setUri(Uri.parse(httpsUrl)).build());
            } catch (IOException e) {
                log.debug("open: can not open source over https, falling back to http.");
                // The warning goes out before the retry, so it is reported even when http fails
                // too.
                this.warnings.onSourceWarning(SourceWarningCode.General, "Network-path reference URI could not be reached over https, falling back to http.");
                // Failure of the http attempt is not caught here and reaches the caller.
                return super.open(dataSpec.buildUpon().setUri(Uri.parse("http:" + dataSpec.uri)).build());
            }
        }
        return super.open(dataSpec);
    }
}
