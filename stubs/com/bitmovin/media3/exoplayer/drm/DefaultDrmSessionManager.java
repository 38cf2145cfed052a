// Stands in for media3's DefaultDrmSessionManager: opens sessions on the CDM its provider gives and
// fetches their keys through the MediaDrmCallback, at once, on the calling thread.
package com.bitmovin.media3.exoplayer.drm;

import com.bitmovin.media3.common.DrmInitData;
import com.bitmovin.media3.common.Format;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DefaultDrmSessionManager implements DrmSessionManager {
    public static final int MODE_PLAYBACK = 0;
    public static final int MODE_QUERY = 1;
    public static final int MODE_DOWNLOAD = 2;
    public static final int MODE_RELEASE = 3;

    public static final class Builder {
        private UUID uuid;
        private ExoMediaDrm.Provider exoMediaDrmProvider = FrameworkMediaDrm.DEFAULT_PROVIDER;
        private boolean multiSession;
        private int[] useDrmSessionsForClearContentTrackTypes = new int[0];

        public Builder setUuidAndExoMediaDrmProvider(UUID uuid, ExoMediaDrm.Provider exoMediaDrmProvider) {
            this.uuid = uuid;
            this.exoMediaDrmProvider = exoMediaDrmProvider;
            return this;
        }

        /** The track types whose clear content also plays through a DRM session (kept; clear content isn't decrypted here). */
        public Builder setUseDrmSessionsForClearContent(int... useDrmSessionsForClearContentTrackTypes) {
            this.useDrmSessionsForClearContentTrackTypes = useDrmSessionsForClearContentTrackTypes.clone();
            return this;
        }

        public Builder setMultiSession(boolean multiSession) {
            this.multiSession = multiSession;
            return this;
        }

        /**
         * The multi-session flag and the clear-content track types are dropped here, while
         * media3's manager uses both.
         */
        public DefaultDrmSessionManager build(MediaDrmCallback callback) {
            return new DefaultDrmSessionManager(uuid, exoMediaDrmProvider, callback);
        }
    }

    private final UUID uuid;
    private final ExoMediaDrm.Provider exoMediaDrmProvider;
    private final MediaDrmCallback callback;
    private ExoMediaDrm exoMediaDrm;
    private int prepareCount;
    private int mode = MODE_PLAYBACK;
    private byte[] offlineLicenseKeySetId;

    private DefaultDrmSessionManager(UUID uuid, ExoMediaDrm.Provider exoMediaDrmProvider, MediaDrmCallback callback) {
        this.uuid = uuid;
        this.exoMediaDrmProvider = exoMediaDrmProvider;
        this.callback = callback;
    }

    /**
     * Nothing is checked here, while media3 requires that no sessions are open and, in query or
     * release mode, a key set id.
     */
    public void setMode(int mode, byte[] offlineLicenseKeySetId) {
        this.mode = mode;
        this.offlineLicenseKeySetId = offlineLicenseKeySetId;
    }

    @Override
    public void prepare() {
        if (prepareCount++ == 0) {
            exoMediaDrm = exoMediaDrmProvider.acquireExoMediaDrm(uuid);
        }
    }

    @Override
    public void release() {
        if (prepareCount > 0 && --prepareCount == 0) {
            exoMediaDrm.release();
            exoMediaDrm = null;
        }
    }

    @Override
    public DrmSession acquireSession(DrmSessionEventListener.EventDispatcher eventDispatcher, Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        List<DrmInitData.SchemeData> schemeDatas = new ArrayList<>();
        for (int i = 0; i < format.drmInitData.schemeDataCount(); i++) {
            if (format.drmInitData.get(i).matches(uuid)) {
                schemeDatas.add(format.drmInitData.get(i));
            }
        }
        Session session = new Session();
        session.acquire(eventDispatcher);
        if (schemeDatas.isEmpty() && offlineLicenseKeySetId == null) {
            session.fail(new IllegalStateException("Media does not support uuid: " + uuid), eventDispatcher);
        } else {
            session.open(schemeDatas, eventDispatcher);
        }
        return session;
    }

    private final class Session implements DrmSession {
        private int referenceCount;
        private int state = STATE_OPENED;
        private DrmSessionException error;
        private byte[] sessionId;
        private byte[] keySetId;

        void open(List<DrmInitData.SchemeData> schemeDatas, DrmSessionEventListener.EventDispatcher eventDispatcher) {
            try {
                sessionId = exoMediaDrm.openSession();
                if (mode != MODE_RELEASE && offlineLicenseKeySetId != null) {
                    exoMediaDrm.restoreKeys(sessionId, offlineLicenseKeySetId);
                    keySetId = offlineLicenseKeySetId;
                }
                if (offlineLicenseKeySetId == null || mode == MODE_RELEASE || mode == MODE_DOWNLOAD) {
                    byte[] scope = mode == MODE_RELEASE ? offlineLicenseKeySetId : sessionId;
                    int keyType = mode == MODE_RELEASE ? ExoMediaDrm.KEY_TYPE_RELEASE
                            : mode == MODE_PLAYBACK ? ExoMediaDrm.KEY_TYPE_STREAMING : ExoMediaDrm.KEY_TYPE_OFFLINE;
                    ExoMediaDrm.KeyRequest request = exoMediaDrm.getKeyRequest(scope, schemeDatas, keyType);
                    // The keys are requested and provided at once on the calling thread, and a
                    // device that is not provisioned just fails, while media3 loads keys
                    // asynchronously and provisions first.
                    byte[] keySet = exoMediaDrm.provideKeyResponse(scope, callback.executeKeyRequest(uuid, request));
                    keySetId = mode == MODE_RELEASE ? null : keySet;
                }
                state = STATE_OPENED_WITH_KEYS;
                if (eventDispatcher != null) eventDispatcher.drmKeysLoaded();
            } catch (Exception e) {
                fail(e, eventDispatcher);
            }
        }

        void fail(Exception e, DrmSessionEventListener.EventDispatcher eventDispatcher) {
            state = STATE_ERROR;
            // Every failure gets 6000 here, media3's unspecified DRM error code, while media3
            // picks the code from the cause.
            error = new DrmSessionException(e, 6000);
            if (eventDispatcher != null) eventDispatcher.drmSessionManagerError(e);
        }

        @Override public int getState() { return state; }

        @Override public DrmSessionException getError() { return error; }

        @Override public byte[] getOfflineLicenseKeySetId() { return keySetId; }

        @Override public java.util.Map<String, String> queryKeyStatus() { return sessionId == null ? null : exoMediaDrm.queryKeyStatus(sessionId); }

        @Override
        public void acquire(DrmSessionEventListener.EventDispatcher eventDispatcher) {
            // No drmSessionAcquired event is sent here, unlike media3.
            referenceCount++;
        }

        @Override
        public void release(DrmSessionEventListener.EventDispatcher eventDispatcher) {
            if (--referenceCount == 0 && sessionId != null) {
                exoMediaDrm.closeSession(sessionId);
                if (eventDispatcher != null) eventDispatcher.drmSessionReleased();
            }
        }
    }
}
