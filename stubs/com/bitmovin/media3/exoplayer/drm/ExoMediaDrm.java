// Stands in for media3's ExoMediaDrm: a content decryption module seen through its sessions.
package com.bitmovin.media3.exoplayer.drm;

import com.bitmovin.media3.common.DrmInitData;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public interface ExoMediaDrm {
    int KEY_TYPE_STREAMING = 1;
    int KEY_TYPE_OFFLINE = 2;
    int KEY_TYPE_RELEASE = 3;

    interface Provider {
        ExoMediaDrm acquireExoMediaDrm(UUID uuid);
    }

    final class KeyRequest {
        private final byte[] data;
        private final String licenseServerUrl;

        /**
         * media3's KeyRequest also carries a request type, which this stub lacks.
         */
        public KeyRequest(byte[] data, String licenseServerUrl) {
            this.data = data;
            this.licenseServerUrl = licenseServerUrl;
        }

        public byte[] getData() { return data; }

        public String getLicenseServerUrl() { return licenseServerUrl; }
    }

    final class ProvisionRequest {
        private final byte[] data;
        private final String defaultUrl;

        public ProvisionRequest(byte[] data, String defaultUrl) {
            this.data = data;
            this.defaultUrl = defaultUrl;
        }

        public byte[] getData() { return data; }

        public String getDefaultUrl() { return defaultUrl; }
    }

    byte[] openSession() throws Exception;

    void closeSession(byte[] sessionId);

    /**
     * media3's getKeyRequest also takes optional parameters, which this stub lacks.
     */
    KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType) throws Exception;

    byte[] provideKeyResponse(byte[] scope, byte[] response) throws Exception;

    void restoreKeys(byte[] sessionId, byte[] keySetId);

    Map<String, String> queryKeyStatus(byte[] sessionId);

    void setPropertyString(String propertyName, String value);

    void release();
}
