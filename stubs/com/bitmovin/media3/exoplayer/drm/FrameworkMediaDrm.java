// Stands in for media3's FrameworkMediaDrm: a software CDM for Widevine and ClearKey that keeps its
// sessions, keys, offline key sets and properties, as a device does.
package com.bitmovin.media3.exoplayer.drm;

import android.util.Base64;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.DrmInitData;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONArray;
import org.json.JSONObject;

public final class FrameworkMediaDrm implements ExoMediaDrm {
    /** Licences kept for offline use, by key set id, for the whole device. */
    private static final Map<String, Map<String, String>> OFFLINE_KEY_SETS = new ConcurrentHashMap<>();

    public static final Provider DEFAULT_PROVIDER = uuid -> {
        try {
            return newInstance(uuid);
        } catch (UnsupportedDrmException e) {
            return new DummyExoMediaDrm();
        }
    };

    private final UUID uuid;
    private final Map<String, Map<String, String>> sessionKeys = new HashMap<>();
    private final Map<String, Integer> pendingKeyTypes = new HashMap<>();
    private final Map<String, String> properties = new HashMap<>();

    private FrameworkMediaDrm(UUID uuid) {
        this.uuid = uuid;
        properties.put("securityLevel", "L3");
    }

    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        // Only Widevine and ClearKey pass here, unlike media3, which accepts any scheme the
        // device's MediaDrm supports.
        if (!C.WIDEVINE_UUID.equals(uuid) && !C.CLEARKEY_UUID.equals(uuid)) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME);
        }
        return new FrameworkMediaDrm(uuid);
    }

    /** Keys of an open session, by base64url key id. */
    public synchronized Map<String, String> getSessionKeys(byte[] sessionId) {
        return sessionKeys.get(id(sessionId));
    }

    public static boolean hasOfflineKeySet(byte[] keySetId) {
        return OFFLINE_KEY_SETS.containsKey(id(keySetId));
    }

    @Override
    public synchronized byte[] openSession() {
        byte[] sessionId = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
        sessionKeys.put(id(sessionId), new HashMap<>());
        return sessionId;
    }

    @Override
    public synchronized void closeSession(byte[] sessionId) {
        sessionKeys.remove(id(sessionId));
    }

    @Override
    public synchronized KeyRequest getKeyRequest(byte[] scope, List<DrmInitData.SchemeData> schemeDatas, int keyType) throws Exception {
        pendingKeyTypes.put(id(scope), keyType);
        // The release request data is just the key set id here, whereas on a device the CDM
        // produces its own release request.
        if (keyType == KEY_TYPE_RELEASE) {
            return new KeyRequest(scope, null);
        }
        if (schemeDatas.isEmpty()) {
            // A renewal of restored keys: the request names the licence the session holds.
            String held = sessionKeys.get(id(scope)).get("");
            return new KeyRequest(held == null ? new byte[0] : Base64.decode(held, Base64.NO_WRAP), null);
        }
        DrmInitData.SchemeData schemeData = schemeDatas.get(0);
        if (!C.CLEARKEY_UUID.equals(uuid)) {
            return new KeyRequest(schemeData.data, schemeData.licenseServerUrl);
        }
        JSONArray kids = new JSONArray();
        for (String kid : keyIds(schemeData.data)) {
            kids.put(kid);
        }
        // The ClearKey request JSON is built here from the PSSH key ids, whereas on a device the
        // platform ClearKey CDM builds it.
        JSONObject request = new JSONObject()
                .put("kids", kids)
                .put("type", keyType == KEY_TYPE_OFFLINE ? "persistent-license" : "temporary");
        return new KeyRequest(request.toString().getBytes(StandardCharsets.UTF_8), schemeData.licenseServerUrl);
    }

    @Override
    public synchronized byte[] provideKeyResponse(byte[] scope, byte[] response) throws Exception {
        Integer keyType = pendingKeyTypes.remove(id(scope));
        if (keyType != null && keyType == KEY_TYPE_RELEASE) {
            OFFLINE_KEY_SETS.remove(id(scope));
            return null;
        }
        Map<String, String> keys = sessionKeys.get(id(scope));
        if (keys == null) {
            throw new IllegalStateException("Session not open");
        }
        if (C.CLEARKEY_UUID.equals(uuid)) {
            JSONArray jwks = new JSONObject(new String(response, StandardCharsets.UTF_8)).getJSONArray("keys");
            for (int i = 0; i < jwks.length(); i++) {
                keys.put(jwks.getJSONObject(i).getString("kid"), jwks.getJSONObject(i).getString("k"));
            }
        } else {
            // A Widevine response is kept whole and unparsed under the empty key id, whereas a
            // device CDM decodes the licence into keys.
            keys.put("", Base64.encodeToString(response, Base64.NO_WRAP));
        }
        if (keyType != null && keyType == KEY_TYPE_OFFLINE) {
            byte[] keySetId = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
            // Offline key sets live only in this process's static map, unlike device storage,
            // which outlives the process.
            OFFLINE_KEY_SETS.put(id(keySetId), new HashMap<>(keys));
            return keySetId;
        }
        return null;
    }

    @Override
    public synchronized void restoreKeys(byte[] sessionId, byte[] keySetId) {
        Map<String, String> keys = OFFLINE_KEY_SETS.get(id(keySetId));
        if (keys == null) {
            throw new IllegalStateException("Unknown key set");
        }
        sessionKeys.get(id(sessionId)).putAll(keys);
    }

    /** A session's keys never expire on this CDM: both durations are unlimited while it holds keys. */
    @Override
    public synchronized Map<String, String> queryKeyStatus(byte[] sessionId) {
        Map<String, String> status = new HashMap<>();
        if (!sessionKeys.get(id(sessionId)).isEmpty()) {
            status.put("LicenseDurationRemaining", String.valueOf(Long.MAX_VALUE));
            status.put("PlaybackDurationRemaining", String.valueOf(Long.MAX_VALUE));
        }
        return status;
    }

    @Override
    public synchronized void setPropertyString(String propertyName, String value) {
        // Only securityLevel is known and only L3 is accepted, unlike media3, which passes any
        // property to the platform MediaDrm.
        if (!properties.containsKey(propertyName) || ("securityLevel".equals(propertyName) && !"L3".equals(value))) {
            throw new IllegalArgumentException("Unsupported " + propertyName + ": " + value);
        }
        properties.put(propertyName, value);
    }

    @Override
    public synchronized void release() {
        sessionKeys.clear();
    }

    private static String id(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** The key ids of a version 1 PSSH box, base64url without padding as ClearKey names them. */
    private static List<String> keyIds(byte[] pssh) {
        List<String> kids = new ArrayList<>();
        ByteBuffer box = ByteBuffer.wrap(pssh);
        box.position(8);
        if (((box.getInt() >> 24) & 0xFF) != 1) {
            return kids;
        }
        box.position(28);
        int count = box.getInt();
        for (int i = 0; i < count; i++) {
            byte[] kid = new byte[16];
            box.get(kid);
            kids.add(Base64.encodeToString(kid, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP));
        }
        return kids;
    }
}
