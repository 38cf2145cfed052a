/*
 * Lets the app's network config rewrite each HTTP request before it is sent and, for every request
 * type except progressive media, process the response before it is read. open builds an
 * HttpRequest from the data spec, or a DrmRequest carrying the PSSH box once DRM init data is set.
 * It waits for the configured request callback, copies any returned request back into the data
 * spec and opens upstream. If a response callback is configured, later reads go through a
 * PreprocessedDataSource. read and close follow whichever path the last open chose.
 */
package app.network;

import android.net.Uri;

import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.drm.DrmData;
import com.bitmovin.player.api.drm.DrmRequest;
import com.bitmovin.player.api.network.HttpRequest;
import com.bitmovin.player.api.network.HttpRequestType;
import com.bitmovin.player.api.network.NetworkConfig;
import com.bitmovin.player.api.network.PreprocessHttpRequestCallback;

import app.errors.SourceWarningCallback;
import app.scope.ScopeHolder;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreprocessingHttpDataSource implements HttpDataSource {

    private final HttpDataSource upstream;
    private final NetworkConfig networkConfig;
    private final HttpRequestType requestType;
    private final SourceWarningCallback warningSink;
    /**
     * Set by each open: non-null routes read and close through the processed response.
     */
    private PreprocessedDataSource responseProcessor;
    /**
     * Non-null makes requests DrmRequests carrying this data as a PSSH box.
     */
    private byte[] drmInitData;

    private static final Logger log = LoggerFactory.getLogger(PreprocessingHttpDataSource.class);

    public PreprocessingHttpDataSource(HttpRequestType requestType, HttpDataSource upstream, NetworkConfig networkConfig, SourceWarningCallback warningSink) {
        this.requestType = requestType;
        this.upstream = upstream;
        this.networkConfig = networkConfig;
        this.warningSink = warningSink;
    }

    /**
     * Returns null when there is no config, no request callback, no future, or the wait fails;
     * open then keeps its data spec.
     */
    private HttpRequest preprocessRequest(HttpRequest httpRequest) {
        Future<HttpRequest> future = null;

        if (networkConfig != null) {
            PreprocessHttpRequestCallback preprocessHttpRequestCallback = networkConfig.getPreprocessHttpRequestCallback();
            if (preprocessHttpRequestCallback != null) {
                future = preprocessHttpRequestCallback.preprocessHttpRequest(requestType, httpRequest);
            }
        }

        if (future == null) {
            return null;
        }

        HttpRequest preprocessedRequest;

        try {
            // Blocks the calling thread until the callback's future completes.
            preprocessedRequest = future.get();
        } catch (InterruptedException | ExecutionException e) {
            String errorMessage = "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: " + getUri();
            warningSink.onSourceWarning(SourceWarningCode.General, errorMessage);
            log.error(errorMessage);

            // A failed or interrupted wait only warns; the original request is sent.
            preprocessedRequest = null;
        }
        return preprocessedRequest;
    }

    private HttpRequest buildRequest(DataSpec dataSpec) {
        String url = dataSpec.uri.toString();
        Map<String, String> headers = dataSpec.httpRequestHeaders;
        byte[] body = dataSpec.httpBody;
        // The data spec's integer method is turned back into a name for the callback.
        String requestMethod = HttpMethodUtil.toMethodName(dataSpec.httpMethod);

        return drmInitData != null ? new DrmRequest(
                new DrmData(drmInitData, DrmData.Type.PsshBox),
                url,
                headers,
                body,
                requestMethod
        ) : new HttpRequest(url, headers, body, requestMethod);
    }

    private DataSpec applyPreprocessedRequest(DataSpec dataSpec, HttpRequest httpRequest) {
        Uri uri = Uri.parse(httpRequest.getUrl());
        // A method other than POST or HEAD becomes code 1, which is GET.
        int method = HttpMethodUtil.toMethodCode(httpRequest.getMethod());

        Map headers = httpRequest.getHeaders();

        // A null header map clears all headers rather than keeping the originals.
        if (headers == null) {
            headers = Collections.emptyMap();
        }

        return dataSpec
                .buildUpon()
                .setUri(uri)
                .setHttpMethod(method)
                .setHttpBody(httpRequest.getBody())
                .setHttpRequestHeaders(headers)
                .build();
    }

    @Override
    public long open(DataSpec dataSpec) {
        HttpRequest httpRequest = buildRequest(dataSpec);
        HttpRequest httpRequest2 = preprocessRequest(httpRequest);

        if (httpRequest2 != null) {
            dataSpec = applyPreprocessedRequest(dataSpec, httpRequest2);
            // Keeps the rewritten request so the response callback sees what was sent.
            httpRequest = httpRequest2;
        }
        long proxy = this.upstream.open(dataSpec);

        // Progressive media never goes through the response callback, even when one is configured.
        if (HttpRequestType.MediaProgressive != this.requestType) {
            if (networkConfig != null && networkConfig.getPreprocessHttpResponseCallback() != null) {
                responseProcessor = new PreprocessedDataSource(httpRequest, networkConfig.getPreprocessHttpResponseCallback(), this.requestType, this.upstream, ScopeHolder.getScopeFactory(), proxy);
                // The length returned is the processor's, not the upstream open's.
                return responseProcessor.available2();
            }
        }

        // Clears a processor left from an earlier open so reads go to upstream.
        responseProcessor = null;
        return proxy;
    }

    @Override
    public void close() {
        PreprocessedDataSource preprocessedDataSource = this.responseProcessor;

        if (preprocessedDataSource != null) {
            preprocessedDataSource.close();
        }
        // Upstream is closed after the processor, and also when no processor exists.
        this.upstream.close();
    }

    @Override
    public Map getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        this.upstream.addTransferListener(transferListener);
    }

    @Override
    public int getResponseCode() {
        return upstream.getResponseCode();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) {
        PreprocessedDataSource preprocessedDataSource = this.responseProcessor;
        if (preprocessedDataSource != null) {
            return preprocessedDataSource.read(buffer, offset, length);
        }
        return this.upstream.read(buffer, offset, length);
    }

    /**
     * Takes effect on the next open; null returns to plain HttpRequest building.
     */
    public void setDrmInitData(byte[] initData) {
        this.drmInitData = initData;
    }
}
