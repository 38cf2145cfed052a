// Stands in for media3's DrmInitData.
package com.bitmovin.media3.common;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public final class DrmInitData {
    public final String schemeType;
    private final List<SchemeData> schemeDatas;

    public DrmInitData(String schemeType, List<SchemeData> schemeDatas) {
        this.schemeType = schemeType;
        // Keeps the scheme datas in the order given; media3 sorts them by UUID.
        this.schemeDatas = new ArrayList<>(schemeDatas);
        this.schemeDataCount = schemeDatas.size();
    }

    public final int schemeDataCount;

    public int schemeDataCount() {
        return schemeDatas.size();
    }

    public SchemeData get(int index) {
        return schemeDatas.get(index);
    }

    public static final class SchemeData {
        public final UUID uuid;
        public final String licenseServerUrl;
        public final String mimeType;
        public final byte[] data;

        public SchemeData(UUID uuid, String licenseServerUrl, String mimeType, byte[] data) {
            this.uuid = uuid;
            this.licenseServerUrl = licenseServerUrl;
            this.mimeType = mimeType;
            this.data = data;
        }

        public boolean matches(UUID schemeUuid) {
            // Here common-PSSH data matches every scheme; in media3 it is data with the nil UUID
            // that does.
            return C.COMMON_PSSH_UUID.equals(uuid) || schemeUuid.equals(uuid);
        }
    }
}
