// Stands in for media3's OfflineLicenseHelper: downloads, renews, releases and queries an offline
// licence through a DefaultDrmSessionManager, each on the calling thread.
package com.bitmovin.media3.exoplayer.drm;

import android.util.Pair;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.DrmInitData;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.datasource.DataSource;
import java.util.Collections;
import java.util.Map;

public final class OfflineLicenseHelper {
    private static final Format FORMAT_WITH_EMPTY_DRM_INIT_DATA =
            new Format.Builder().setDrmInitData(new DrmInitData(null, Collections.emptyList())).build();

    private final DefaultDrmSessionManager drmSessionManager;
    private final DrmSessionEventListener.EventDispatcher eventDispatcher;

    /**
     * No listener is added to the dispatcher here, unlike media3, which registers one to learn
     * when keys load or fail.
     */
    public OfflineLicenseHelper(DefaultDrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher eventDispatcher) {
        this.drmSessionManager = drmSessionManager;
        this.eventDispatcher = eventDispatcher;
    }

    public static OfflineLicenseHelper newWidevineInstance(String defaultLicenseUrl, DataSource.Factory dataSourceFactory,
            DrmSessionEventListener.EventDispatcher eventDispatcher) {
        return new OfflineLicenseHelper(new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(C.WIDEVINE_UUID, FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(new HttpMediaDrmCallback(defaultLicenseUrl, dataSourceFactory)), eventDispatcher);
    }

    public synchronized byte[] downloadLicense(Format format) throws DrmSession.DrmSessionException {
        if (format.drmInitData == null) {
            throw new IllegalArgumentException("Format has no DRM init data");
        }
        return blockingKeyRequest(DefaultDrmSessionManager.MODE_DOWNLOAD, null, format);
    }

    public synchronized byte[] renewLicense(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        return blockingKeyRequest(DefaultDrmSessionManager.MODE_DOWNLOAD, offlineLicenseKeySetId, FORMAT_WITH_EMPTY_DRM_INIT_DATA);
    }

    public synchronized void releaseLicense(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        blockingKeyRequest(DefaultDrmSessionManager.MODE_RELEASE, offlineLicenseKeySetId, FORMAT_WITH_EMPTY_DRM_INIT_DATA);
    }

    public synchronized Pair<Long, Long> getLicenseDurationRemainingSec(byte[] offlineLicenseKeySetId) throws DrmSession.DrmSessionException {
        drmSessionManager.prepare();
        DrmSession session = open(DefaultDrmSessionManager.MODE_QUERY, offlineLicenseKeySetId, FORMAT_WITH_EMPTY_DRM_INIT_DATA);
        DrmSession.DrmSessionException error = session.getError();
        Map<String, String> keyStatus = error == null ? session.queryKeyStatus() : null;
        session.release(eventDispatcher);
        drmSessionManager.release();
        if (error != null) {
            if (error.getCause() instanceof KeysExpiredException) {
                return Pair.create(0L, 0L);
            }
            throw error;
        }
        return Pair.create(durationSec(keyStatus, "LicenseDurationRemaining"), durationSec(keyStatus, "PlaybackDurationRemaining"));
    }

    private byte[] blockingKeyRequest(int mode, byte[] offlineLicenseKeySetId, Format format) throws DrmSession.DrmSessionException {
        drmSessionManager.prepare();
        // The session's error is read at once with no wait, unlike media3, which blocks until keys
        // load or the session fails.
        DrmSession session = open(mode, offlineLicenseKeySetId, format);
        DrmSession.DrmSessionException error = session.getError();
        byte[] keySetId = session.getOfflineLicenseKeySetId();
        session.release(eventDispatcher);
        drmSessionManager.release();
        if (error != null) {
            throw error;
        }
        return keySetId;
    }

    private DrmSession open(int mode, byte[] offlineLicenseKeySetId, Format format) {
        drmSessionManager.setMode(mode, offlineLicenseKeySetId);
        return drmSessionManager.acquireSession(eventDispatcher, format);
    }

    private static long durationSec(Map<String, String> keyStatus, String property) {
        String value = keyStatus == null ? null : keyStatus.get(property);
        try {
            return value == null ? C.TIME_UNSET : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return C.TIME_UNSET;
        }
    }
}
