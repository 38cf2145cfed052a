package app.network;

import android.net.Uri;

import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.player.api.deficiency.SourceWarningCode;

import app.errors.SourceWarningCallback;

import java.io.IOException;

/**
 * Opens network-path references such as "//host/path" over https first, and on an IOException
 * retries the same path over http after logging and reporting a warning.
 */
class HttpsFallbackDataSource extends RedirectingHttpDataSource {

    private static final ao.d_2 log = ao.f_2.k(HttpsFallbackDataSource.class);
    private final SourceWarningCallback warnings;

    public HttpsFallbackDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, HttpDataSource.RequestProperties defaultRequestProperties, SourceWarningCallback sourceWarningCallback) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
        this.warnings = sourceWarningCallback;
    }

    @Override
    public long b(m2.g_2 dataSpec) {
        // Only scheme-relative URIs get the fallback; any other URI passes straight through.
        if (dataSpec.a.toString().startsWith("//")) {
            String httpsUrl = "https:" + dataSpec.a;
            try {
                // Lets the compiler accept the IOException catch below
                if (false) {
                    throw (IOException) null;
                }
                return super.b(dataSpec.a().i(Uri.parse(httpsUrl)).a());
            } catch (IOException e) {
                log.g("open: can not open source over https, falling back to http.");
                this.warnings.a(SourceWarningCode.General, "Network-path reference URI could not be reached over https, falling back to http.");
                // A failure of this http retry propagates to the caller with no further fallback.
                return super.b(dataSpec.a().i(Uri.parse("http:" + dataSpec.a)).a());
            }
        }
        return super.b(dataSpec);
    }
}
