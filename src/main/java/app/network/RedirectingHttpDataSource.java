/*
 * Adds an optional manual redirect mode to the default HTTP data source. With it on,
 * makeConnection itself follows 300 to 303 responses, and 307 or 308 when there is no body, up to
 * a fixed limit. Each Location is validated, and every hop is recorded in a map from first URI to
 * final URI, so later opens of a recorded URI go straight to its last known target. With it off,
 * connections and response codes come from the parent unchanged.
 */
package app.network;

import android.net.Uri;

import com.bitmovin.media3.common.util.Util;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.DefaultHttpDataSource;
import com.bitmovin.media3.datasource.HttpDataSource;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class RedirectingHttpDataSource extends DefaultHttpDataSource {

    private boolean manualRedirects = false;
    private int lastResponseCode = 0;
    /**
     * Maps each requested URI to the last target of its redirect chain; entries last as long as
     * this instance.
     */
    private Map redirectedUris = new HashMap();

    public RedirectingHttpDataSource(String userAgent, int connectTimeoutMillis, int readTimeoutMillis, boolean allowCrossProtocolRedirects, HttpDataSource.RequestProperties defaultRequestProperties) {
        super(userAgent, connectTimeoutMillis, readTimeoutMillis, allowCrossProtocolRedirects, defaultRequestProperties);
    }

    /**
     * Resolves Location relative to the current URL. It rejects a missing header, any scheme but
     * http or https, and a scheme change unless cross-protocol redirects are allowed.
     */
    private static URL resolveRedirect(URL url, String location, boolean allowCrossProtocolRedirects) throws MalformedURLException, ProtocolException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        }
        URL url2 = new URL(url, location);
        String protocol = url2.getProtocol();
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            throw new ProtocolException("Unsupported protocol redirect: " + protocol);
        }
        if (!allowCrossProtocolRedirects && !protocol.equals(url.getProtocol())) {
            throw new ProtocolException("Disallowed cross-protocol redirect (" + url.getProtocol() + " to " + protocol + ")");
        }
        return url2;
    }

    // Keeps each original URI mapped to the end of its redirect chain
    private void recordRedirect(Uri original, Uri redirected) {
        // Example: hop A to B stores A:B; a later hop B to C finds the value B and rewrites it to
        // A:C, so no entry for B is added.
        for (Map.Entry entry : (Set<Map.Entry>) this.redirectedUris.entrySet()) {
            if (Util.areEqual(entry.getValue(), original)) {
                entry.setValue(redirected);
                return;
            }
        }

        // A key already present keeps its earlier target.
        if (!this.redirectedUris.containsKey(original)) {
            this.redirectedUris.put(original, redirected);
        }
    }

    private DataSpec applyRedirectedUri(DataSpec dataSpec) {
        // An exact key lookup; URIs only reached as targets are not rewritten.
        Uri uri = getRedirectedUri(dataSpec.uri);

        if (uri != null) {
            return dataSpec
                    .buildUpon()
                    .setUri(uri)
                    .build();
        }
        else {
            return dataSpec;
        }
    }

    public Uri getRedirectedUri(Uri uri) {
        return (Uri) this.redirectedUris.get(uri);
    }

    protected HttpURLConnection openConnection(URL url, int httpMethod, byte[] postBody, long position, long length, boolean allowGzip, boolean followRedirects, Map requestProperties) throws IOException {
        return super.makeConnection(url, httpMethod, postBody, position, length, allowGzip, followRedirects, requestProperties);
    }

    protected HttpURLConnection openDefaultConnection(DataSpec dataSpec) throws IOException {
        return super.makeConnection(dataSpec);
    }

    public void setManualRedirects(boolean manualRedirects) {
        this.manualRedirects = manualRedirects;
    }

    @Override
    public long open(DataSpec dataSpec) {
        if (manualRedirects) {
            // Opens a recorded URI at its last known target, skipping the hops.
            dataSpec = applyRedirectedUri(dataSpec);
        }

        return super.open(dataSpec);
    }

    @Override
    public int getResponseCode() {
        // Holds the code of the last connection made by the manual loop; without manual redirects
        // the connection's own code is returned.
        return manualRedirects ? lastResponseCode : super.getResponseCode();
    }

    @Override
    protected HttpURLConnection makeConnection(DataSpec dataSpec) throws IOException {
        if (!manualRedirects) {
            return openDefaultConnection(dataSpec);
        }

        URL url = new URL(dataSpec.uri.toString());
        byte[] postBody = dataSpec.httpBody;
        int httpMethod = dataSpec.httpMethod;
        long position = dataSpec.position;
        long length = dataSpec.length;
        // Flag 1 is DataSpec's allow-gzip flag.
        boolean allowGzip = dataSpec.isFlagSet(1);

        // Trace: after k redirects redirectNumber is k, so the 21st redirect in a row makes the
        // check fail and reports "Too many redirects: 22".
        int redirectsRemaining = 20;
        int redirectNumber = 0;

        while (true) {
            int nextRedirectNumber = redirectNumber + 1;
            if (redirectNumber > redirectsRemaining) {
                throw new NoRouteToHostException("Too many redirects: " + nextRedirectNumber);
            }

            Map requestProperties = dataSpec.httpRequestHeaders;
            URL previousUrl = url;
            // followRedirects is false so every hop comes back here and is recorded.
            HttpURLConnection connection = this.openConnection(url, httpMethod, postBody, position, length, allowGzip, false, requestProperties);

            int responseCode = connection.getResponseCode();
            // Updated on every hop, so getResponseCode reports the final connection's code.
            this.lastResponseCode = responseCode;

            // 307 and 308 are followed only when there is no body; with a body the response is
            // returned as it is.
            if (responseCode == 300 || responseCode == 301 || responseCode == 302
                    || responseCode == 303 || (postBody == null && (responseCode == 307 || responseCode == 308))) {
                String redirectedLocation = connection.getHeaderField("Location");
                // Each redirected connection is closed before the next one opens.
                connection.disconnect();

                url = resolveRedirect(previousUrl, redirectedLocation, this.allowCrossProtocolRedirects);

                this.recordRedirect(Uri.parse(previousUrl.toString()), Uri.parse(url.toString()));
                // Later hops send no body.
                postBody = null;
                redirectNumber = nextRedirectNumber;
            } else {
                return connection;
            }
        }
    }
}
