package app.playerapi;

import app.network.MonitoredDataSource;
import app.network.CacheDataSourceFactory;
import app.network.NetworkDataSourceFactory;

import android.util.Pair;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.drm2.HttpLicenseCallback;

import app.errors.SourceWarningCallback;

import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager;
import com.bitmovin.media3.exoplayer.drm.DrmSession;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.HttpMediaDrmCallback;
import com.bitmovin.media3.exoplayer.drm.OfflineLicenseHelper;
import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.drm.DrmConfig;
import com.bitmovin.player.api.drm.PrepareLicenseCallback;
import com.bitmovin.player.api.drm.PrepareMessageCallback;
import com.bitmovin.player.api.drm.WidevineConfig;
import com.bitmovin.player.api.network.HttpRequestType;
import com.bitmovin.player.api.network.NetworkConfig;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.DrmInitData;
import com.bitmovin.media3.common.Format;

import java.util.Map;

/**
 * Helper class that encapsulates the logic necessary in order to acquire DRM licenses from the defined license servers.
 */
public abstract class DrmLicenseClient {
    private static final Logger log = LoggerFactory.getLogger(DrmLicenseClient.class);

    /**
     * Error message for a failed license release.
     */
    public static String RELEASE_LICENSE_ERROR = "Releasing the DRM license failed. Please check if the DRM server " +
            "is properly configured to support releasing acquired licenses";

    /**
     * Creates a DRM license callback which sends key and provisioning requests including additional data and authorization
     * parameters to the specified license and provisioning server.
     *
     * @param drmConfig      DRM settings.
     * @param userAgent      http user-agent
     * @param transferListener The transfer listener. May be null.
     * @param networkConfig  NetworkConfig instance
     * @param sourceWarningCallback SourceWarningCallback instance.
     * @return DRM license callback which sends key and provisioning requests including additional data and authorization
     * parameters to the specified license and provisioning server.
     */
    public static HttpMediaDrmCallback createLicenseCallback(DrmConfig drmConfig, String userAgent,
                                            MonitoredDataSource.TransferListener transferListener, NetworkConfig networkConfig,
                                            SourceWarningCallback sourceWarningCallback) {
        // Both factories are tagged DrmLicenseWidevine whatever the type of drmConfig.
        // transferListener may be null.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(HttpRequestType.DrmLicenseWidevine,
                new com.bitmovin.media3.datasource.DefaultHttpDataSource.Factory().setUserAgent(userAgent), transferListener);
        NetworkDataSourceFactory networkDataSourceFactory = new NetworkDataSourceFactory(HttpRequestType.DrmLicenseWidevine,
                cacheDataSourceFactory, networkConfig, sourceWarningCallback);
        HttpLicenseCallback callback = new HttpLicenseCallback(drmConfig.getLicenseUrl(), networkDataSourceFactory);

        // A null header map means no extra headers are sent.
        if (drmConfig.getHttpHeaders() != null) {
            for (Map.Entry<String, String> header : drmConfig.getHttpHeaders().entrySet()) {
                // An entry with a null key or value is skipped on its own, and the remaining
                // headers are still applied. The warning goes to both sourceWarningCallback and
                // the log, so the callback must be non-null when such an entry exists.
                if (header.getKey() != null && header.getValue() != null) {
                    callback.setHeader(header.getKey(), header.getValue());
                } else {
                    String message = "One DRM http header is null and will be skipped.";
                    sourceWarningCallback.onSourceWarning(SourceWarningCode.General, message);
                    log.warn(message);
                }
            }
        }

        // Request preparers are applied only for a WidevineConfig; other configs get headers only.
        if (drmConfig instanceof WidevineConfig) {
            WidevineConfig widevineConfig = (WidevineConfig) drmConfig;

            PrepareLicenseCallback prepareLicenseCallback = widevineConfig.getPrepareLicenseCallback();
            PrepareMessageCallback prepareMessageCallback = widevineConfig.getPrepareMessageCallback();

            // A preparer is installed only when at least one callback is set. The missing one
            // passes data through unchanged.
            if (prepareLicenseCallback != null || prepareMessageCallback != null) {
                callback.setRequestPreparer(new HttpLicenseCallback.RequestPreparer() {
                    @Override
                    public byte[] prepareMessage(byte[] data) {
                        return prepareMessageCallback != null ? prepareMessageCallback.prepareMessage(data) : data;
                    }

                    @Override
                    public byte[] prepareLicense(byte[] data) {
                        return prepareLicenseCallback != null ? prepareLicenseCallback.prepareLicense(data) : data;
                    }
                });
            }
        }

        return callback;
    }

    /**
     * Creates a player internal session manager using the provided DRM configuration.
     *
     * @param drmConfig                  The DRM configuration.
     * @param userAgent                  The http user-agent.
     * @param sourceWarningCallback      SourceWarningCallback instance.
     * @return The created session manager.
     */
    private static OfflineLicenseHelper createSessionManager(DrmConfig drmConfig, String userAgent,
                                            SourceWarningCallback sourceWarningCallback) {
        // Passes no transfer listener and no network config.
        HttpMediaDrmCallback licenseCallback = createLicenseCallback(drmConfig, userAgent, null, null,
                sourceWarningCallback);
        // Built for drmConfig.getUuid() with the license callback created above.
        DefaultDrmSessionManager sessionManager = new DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(drmConfig.getUuid(), com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm.DEFAULT_PROVIDER)
                .build(licenseCallback);

        return new OfflineLicenseHelper(sessionManager, new DrmSessionEventListener.EventDispatcher());
    }

    /**
     * Returns the Widevine init data contained in the provided DRM init data.
     * If there is no Widevine init data present in {@code drmInitData}, returns {@code null}.
     *
     * @param drmInitData data for initializing a DRM session manager
     * @return Widevine init data or {@code null} if not present
     */
    private static DrmInitData.SchemeData findWidevineData(DrmInitData drmInitData) {
        // Returns the first Widevine scheme data and ignores any later ones. A count of zero
        // yields null.
        for (int i = 0; i < drmInitData.schemeDataCount; i++) {
            DrmInitData.SchemeData schemeData = drmInitData.get(i);
            if (schemeData.matches(C.WIDEVINE_UUID)) {
                return schemeData;
            }
        }
        return null;
    }

    /**
     * Restores a previously acquired and saved DRM license.
     *
     * @param licenseId                  The ID of the license that has to be restored.
     * @param drmConfig                  The DRM configuration used to create the saved license, used to set up new license request.
     * @param userAgent                  The http user-agent.
     * @param sourceWarningCallback      SourceWarningCallback instance.
     */
    public static void restoreLicense(byte[] licenseId, DrmConfig drmConfig, String userAgent,
                                      SourceWarningCallback sourceWarningCallback) throws DrmSession.DrmSessionException {
        // Each call builds a new session manager and license callback; nothing is shared between
        // calls.
        OfflineLicenseHelper sessionManager = createSessionManager(drmConfig, userAgent, sourceWarningCallback);
        sessionManager.renewLicense(licenseId);
    }

    /**
     * Acquires the request data required for querying the Widevine license server.
     *
     * @param format      TrackInfo object
     * @param drmConfig   DrmConfig object
     * @param userAgent   http user-agent
     * @param sourceWarningCallback SourceWarningCallback
     * @return The Widevine request data required for querying the Widevine license server, or {@code null} if the
     * format has no Widevine init data.
     */
    public static byte[] getKeyRequest(Format format, DrmConfig drmConfig, String userAgent,
                                       SourceWarningCallback sourceWarningCallback) throws DrmSession.DrmSessionException {
        // Checked before any session manager is built. Returns null for a null format, missing
        // init data, or no Widevine scheme data.
        if (format == null || format.drmInitData == null || findWidevineData(format.drmInitData) == null) {
            return null;
        }
        OfflineLicenseHelper sessionManager = createSessionManager(drmConfig, userAgent, sourceWarningCallback);
        return sessionManager.downloadLicense(format);
    }

    /**
     * Releases an acquired DRM license for the asset.
     *
     * @param licenseIdentifier          The identifier of the license that should be released.
     * @param drmConfig                  The configuration used to acquire the license.
     * @param userAgent                  The http user-agent.
     * @param sourceWarningCallback      SourceWarningCallback instance.
     */
    public static void releaseLicense(byte[] licenseIdentifier, DrmConfig drmConfig, String userAgent,
                                      SourceWarningCallback sourceWarningCallback) throws DrmSession.DrmSessionException {
        // Builds a new session manager for this release only, as restoreLicense does.
        OfflineLicenseHelper sessionManager = createSessionManager(drmConfig, userAgent, sourceWarningCallback);
        sessionManager.releaseLicense(licenseIdentifier);
    }

    /**
     * Evaluates the given license data with a helper for the given license server.
     *
     * @param licenseJson The license data.
     * @return The resulting pair.
     */
    public static Pair<Long, Long> extractKeys(byte[] licenseJson, String providerUrl, String userAgent) throws DrmSession.DrmSessionException {
        // Uses only providerUrl and userAgent. No DrmConfig is involved, so no configured headers
        // or request preparers apply here.
        OfflineLicenseHelper drmSessionManager = OfflineLicenseHelper.newWidevineInstance(providerUrl,
                new com.bitmovin.media3.datasource.DefaultHttpDataSource.Factory().setUserAgent(userAgent), new DrmSessionEventListener.EventDispatcher());

        return drmSessionManager.getLicenseDurationRemainingSec(licenseJson);
    }
}
