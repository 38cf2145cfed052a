/*
 * Builds a DRM session manager for a source from its DRM config. When keep-alive is set, a manager
 * cached under the same converted settings is reused, or else a new ReusableDrmSessionManager is
 * built and registered. When keep-alive is off, a fresh uncached manager is built per call, and a
 * source with no DRM config gets DRM_UNSUPPORTED. Info messages go to the player emitter and
 * warnings to the source's.
 */
package app.drm

import android.content.Context
import app.resourceids.StringIds
import com.bitmovin.media3.common.util.Util as UserAgentUtil
import app.events.EventEmitter3 as PlayerEventEmitter
import app.playerapi.DrmLicenseClient
import app.drm2.ClearKeyRequestHandler
import app.drm2.FrameworkDrmFactory
import app.playback4.PlayerSettings
import app.playback4.PlayerSource
import app.util.wrapEventEmitter
import com.bitmovin.media3.exoplayer.drm.DefaultDrmSessionManager
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.offline.OfflineSourceConfig

internal class DrmSessionManagerProvider(
    private val drmSessionManagerCache: DrmSessionManagerCache,
    private val context: Context,
    private val configService: PlayerSettings,
    private val eventEmitter: PlayerEventEmitter,
) : DrmSessionManagerFactory {

    /**
     * Warnings are reported on the source's own emitter, not the player emitter.
     */
    private fun emitWarning(source: PlayerSource, code: SourceWarningCode, message: String) {
        source.mediaInfo.emit(SourceEvent.Warning(code, message))
    }

    /**
     * Any config other than ClearKey or Widevine, including none, ends in UnsupportedDrmException
     * before a builder exists.
     */
    private fun createDefaultSessionManager(source: PlayerSource): DefaultDrmSessionManager {
        val drmConfig = source.config.drmConfig

        // Widevine requests get a user agent built from the application name, the network config,
        // the source's emitter and a lambda that forwards warnings to emitWarning.
        val drmCallback = when (drmConfig) {
            is ClearKeyConfig -> ClearKeyRequestHandler(drmConfig)
            is WidevineConfig -> DrmLicenseClient.createLicenseCallback(
                drmConfig,
                UserAgentUtil.getUserAgent(context, context.getString(StringIds.applicationName)),
                wrapEventEmitter(source.mediaInfo),
                configService.playerConfig.networkConfig,
            ) { warningCode, message ->
                emitWarning(source, warningCode, message)
            }

            else -> throw UnsupportedDrmException(1)
        }

        // The framework DRM factory is tied to the config's UUID and the source's warning
        // listener.
        val sessionsCache =
            DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(
                    drmConfig.uuid,
                    FrameworkDrmFactory(source.warningListener, drmConfig),
                )
        val config = configService.playerConfig

        // Either tweak on its own turns on DRM sessions for clear content.
        if (
            config.tweaksConfig.useDrmSessionForClearPeriods ||
            config.tweaksConfig.useDrmSessionForClearSources
        ) {
            @Suppress("MagicNumberDetekt")
            sessionsCache.setUseDrmSessionsForClearContent(2, 1)
        }

        val drmSessionManager =
            sessionsCache
                .setMultiSession(true)
                .build(drmCallback)

        // Offline sources play back with their stored license key.
        val storedDrmId =
            ((source.config as? OfflineSourceConfig)?.drmId)
        // Only an offline config with a non-null drmId changes the mode and emits the info
        // message.
        if (storedDrmId != null) {
            @Suppress("MagicNumberDetekt")
            drmSessionManager.setMode(0, storedDrmId)
            eventEmitter.emit(PlayerEvent.Info("Using offline license key for playback."))
        }

        return drmSessionManager
    }

    /**
     * keepSessionsAlive is null when the source has no DRM config, so neither branch runs.
     */
    override fun createSessionManager(source: PlayerSource): DrmSessionManager {
        val drmConfig = source.config.drmConfig
        val keepSessionsAlive = drmConfig?.shouldKeepDrmSessionsAlive()

        // Example: two sources whose configs convert to the same key; the first call finds
        // nothing, then builds and caches a manager, and the second call gets that same instance.
        if (keepSessionsAlive == true) {
            val cachedDrmSessionManager = drmSessionManagerCache.findSessionManager(drmConfig)

            eventEmitter.emit(
                PlayerEvent.Info(
                    if (cachedDrmSessionManager != null) {
                        "Reusing DRM session."
                    } else {
                        "No DRM session to reuse, creating new one."
                    },
                ),
            )

            if (cachedDrmSessionManager == null) {
                val drmSessionManager = ReusableDrmSessionManager(createDefaultSessionManager(source))
                // Registration prepares the manager and throws if the key is already taken.
                drmSessionManagerCache.registerSessionManager(drmConfig, drmSessionManager)

                return drmSessionManager
            }
            return cachedDrmSessionManager
        } else if (keepSessionsAlive == false) {
            // This manager is never stored in the cache, so releaseAll does not reach it.
            return createDefaultSessionManager(source)
        }

        return DrmSessionManager.DRM_UNSUPPORTED
    }
}
