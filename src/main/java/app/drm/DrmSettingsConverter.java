/*
 * Maps a player API DrmConfig to a DrmConfigKey that holds its UUID, license URL and
 * keep-sessions-alive flag. The public method delegates to the private builder.
 */
package app.drm;

import com.bitmovin.player.api.drm.DrmConfig;

public abstract class DrmSettingsConverter {
    public static final DrmConfigKey toDrmSettings(DrmConfig drmConfig) {
        return createDrmSettings(drmConfig);
    }

    private static final DrmConfigKey createDrmSettings(DrmConfig drmConfig) {
        return new DrmConfigKey(drmConfig.getUuid(), drmConfig.getLicenseUrl(), drmConfig.shouldKeepDrmSessionsAlive());
    }
}
