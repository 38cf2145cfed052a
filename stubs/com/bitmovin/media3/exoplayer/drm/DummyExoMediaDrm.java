// Stands in for media3's DummyExoMediaDrm: a CDM that can open no session.
package com.bitmovin.media3.exoplayer.drm;

import com.bitmovin.media3.common.DrmInitData;
import java.util.List;
import java.util.Map;

public final class DummyExoMediaDrm implements ExoMediaDrm {
    /**
     * Throws IllegalStateException here, unlike media3's dummy, which throws MediaDrmException.
     */
    @Override public byte[] openSession() { throw new IllegalStateException(); }
    @Override public void closeSession(byte[] sessionId) {}
    @Override public KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType) { throw new IllegalStateException(); }
    @Override public byte[] provideKeyResponse(byte[] scope, byte[] response) { throw new IllegalStateException(); }
    @Override public void restoreKeys(byte[] sessionId, byte[] keySetId) { throw new IllegalStateException(); }
    @Override public Map<String, String> queryKeyStatus(byte[] sessionId) { throw new IllegalStateException(); }
    @Override public void setPropertyString(String propertyName, String value) {}
    @Override public void release() {}
}
