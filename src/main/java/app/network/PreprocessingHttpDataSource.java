package app.network;

import android.net.Uri;

import com.bitmovin.media3.datasource.HttpDataSource;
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

/**
 * Wraps an HTTP source so the request can be rewritten by the preprocess request callback before
 * opening, and the response routed through the preprocess response callback.
 */
public class PreprocessingHttpDataSource implements HttpDataSource {

    private final HttpDataSource upstream;
    private final NetworkConfig networkConfig;
    private final HttpRequestType requestType;
    private final SourceWarningCallback warningSink;
    private PreprocessedDataSource responseProcessor;
    private byte[] drmInitData;

    private static final ao.d_2 log = ao.f_2.k(PreprocessingHttpDataSource.class);

    public PreprocessingHttpDataSource(HttpRequestType requestType, HttpDataSource upstream, NetworkConfig networkConfig, SourceWarningCallback warningSink) {
        this.requestType = requestType;
        this.upstream = upstream;
        this.networkConfig = networkConfig;
        this.warningSink = warningSink;
    }

    /**
     * Returns null when there is no config, no callback, or the callback returns no future,
     * meaning the request is used unchanged.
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
            // Blocks the opening thread until the callback's future completes.
            preprocessedRequest = future.get();
        } catch (InterruptedException | ExecutionException e) {
            String errorMessage = "Could not retrieve preprocessed HTTP request from PreprocessHttpRequestCallback: " + m();
            warningSink.a(SourceWarningCode.General, errorMessage);
            log.error(errorMessage);

            preprocessedRequest = null;
        }
        return preprocessedRequest;
    }

    private HttpRequest buildRequest(m2.g_2 dataSpec) {
        String url = dataSpec.a.toString();
        Map<String, String> headers = dataSpec.e;
        byte[] body = dataSpec.d;
        String requestMethod = HttpMethodUtil.toMethodName(dataSpec.c);

        // When DRM init data was set, the request is a DrmRequest carrying it as a PSSH box so the
        // callback can see it.
        return drmInitData != null ? new DrmRequest(
                new DrmData(drmInitData, DrmData.Type.PsshBox),
                url,
                headers,
                body,
                requestMethod
        ) : new HttpRequest(url, headers, body, requestMethod);
    }

    private m2.g_2 applyPreprocessedRequest(m2.g_2 dataSpec, HttpRequest httpRequest) {
        Uri uri = Uri.parse(httpRequest.getUrl());
        int method = HttpMethodUtil.toMethodCode(httpRequest.getMethod());

        // A null header map from the callback becomes an empty map so the rebuilt spec always has
        // headers.
        Map headers = httpRequest.getHeaders();

        if (headers == null) {
            headers = Collections.emptyMap();
        }

        return dataSpec
                .a()
                .i(uri)
                .d(method)
                .c(httpRequest.getBody())
                .e(headers)
                .a();
    }

    @Override
    public long b(m2.g_2 dataSpec) {
        HttpRequest httpRequest = buildRequest(dataSpec);
        HttpRequest httpRequest2 = preprocessRequest(httpRequest);

        if (httpRequest2 != null) {
            dataSpec = applyPreprocessedRequest(dataSpec, httpRequest2);
            httpRequest = httpRequest2;
        }
        // The upstream source is opened even when a response callback exists; the processor then
        // reads from it.
        long proxy = this.upstream.b(dataSpec);

        // Progressive media responses are never preprocessed, and the processor is cleared so
        // reads go straight to upstream.
        if (HttpRequestType.MediaProgressive != this.requestType) {
            if (networkConfig != null && networkConfig.getPreprocessHttpResponseCallback() != null) {
                responseProcessor = new PreprocessedDataSource(httpRequest, networkConfig.getPreprocessHttpResponseCallback(), this.requestType, this.upstream, ScopeHolder.getScopeFactory(), proxy);
                // The processor's available2 result is returned as the length instead of the
                // upstream's.
                return responseProcessor.available2();
            }
        }

        responseProcessor = null;
        return proxy;
    }

    @Override
    public void close() {
        PreprocessedDataSource preprocessedDataSource = this.responseProcessor;

        // The processor is closed before upstream, and upstream is closed in either case.
        if (preprocessedDataSource != null) {
            preprocessedDataSource.close();
        }
        this.upstream.close();
    }

    @Override
    public Map d() {
        return upstream.d();
    }

    @Override
    public Uri m() {
        return upstream.m();
    }

    @Override
    public void o(m2.m_2 transferListener) {
        this.upstream.o(transferListener);
    }

    @Override
    public int p() {
        return upstream.p();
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
     * Must be called before open for the next request to be sent as a DrmRequest.
     */
    public void setDrmInitData(byte[] initData) {
        this.drmInitData = initData;
    }
}
