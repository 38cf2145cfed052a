/*
 * Caches prepared session managers under the key that DrmSettingsConverter derives from a DRM
 * config, so configs giving an equal key share one manager. Registering a second manager for a
 * taken key fails, and releaseAll releases each manager's sessions before emptying the map.
 */
package app.drm

import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.drm.DrmConfig

class DrmSessionManagerCache {
    private val sessionManagers = linkedMapOf<DrmConfigKey, ReusableDrmSessionManager>()

    fun findSessionManager(drmConfig: DrmConfig): DrmSessionManager? {
        return sessionManagers[DrmSettingsConverter.toDrmSettings(drmConfig)]
    }

    fun releaseAll() {
        sessionManagers.forEach { (_, drmSessionManager) -> drmSessionManager.releaseSessions() }
        sessionManagers.clear()
    }

    fun registerSessionManager(
        drmConfig: DrmConfig,
        drmSessionManager: ReusableDrmSessionManager,
    ) {
        if (sessionManagers[DrmSettingsConverter.toDrmSettings(drmConfig)] != null) {
            error("drm session manager already present for this config.")
        }

        // Preparing happens before storing, so a manager found in the cache is ready for reuse.
        drmSessionManager.prepare()
        sessionManagers[DrmSettingsConverter.toDrmSettings(drmConfig)] = drmSessionManager
    }
}
