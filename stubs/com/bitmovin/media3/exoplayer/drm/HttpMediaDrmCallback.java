// Stands in for media3's HttpMediaDrmCallback: posts a key request to the licence server (the
// request's own URL, else the default one) with its request properties and answers the response body.
package com.bitmovin.media3.exoplayer.drm;

import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HttpMediaDrmCallback implements MediaDrmCallback {
    private final String defaultLicenseUrl;
    private final DataSource.Factory dataSourceFactory;
    private final Map<String, String> keyRequestProperties = new HashMap<>();

    public HttpMediaDrmCallback(String defaultLicenseUrl, DataSource.Factory dataSourceFactory) {
        this.defaultLicenseUrl = defaultLicenseUrl;
        this.dataSourceFactory = dataSourceFactory;
    }

    public void setKeyRequestProperty(String name, String value) {
        synchronized (keyRequestProperties) {
            keyRequestProperties.put(name, value);
        }
    }

    @Override
    public byte[] executeProvisionRequest(UUID uuid, ExoMediaDrm.ProvisionRequest request) throws Exception {
        // The data is posted as the body here, unlike media3, which appends it to the URL as
        // signedRequest and posts no body.
        return post(request.getDefaultUrl(), request.getData(), new HashMap<>());
    }

    @Override
    public byte[] executeKeyRequest(UUID uuid, ExoMediaDrm.KeyRequest request) throws Exception {
        String url = request.getLicenseServerUrl();
        if (url == null || url.isEmpty()) {
            // An empty default URL is still used here, unlike media3, which throws when neither
            // URL is set.
            url = defaultLicenseUrl;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", C.CLEARKEY_UUID.equals(uuid) ? "application/json" : "application/octet-stream");
        synchronized (keyRequestProperties) {
            headers.putAll(keyRequestProperties);
        }
        return post(url, request.getData(), headers);
    }

    private byte[] post(String url, byte[] body, Map<String, String> headers) {
        DataSource dataSource = dataSourceFactory.createDataSource();
        dataSource.open(new DataSpec(Uri.parse(url)).buildUpon().setHttpMethod(DataSpec.HTTP_METHOD_POST)
                .setHttpBody(body).setHttpRequestHeaders(headers).build());
        try {
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT; ) {
                response.write(buffer, 0, read);
            }
            return response.toByteArray();
        } finally {
            dataSource.close();
        }
    }
}
