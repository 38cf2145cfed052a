/*
 * Supplies the player with a platform media DRM for a scheme UUID. When the DRM config is a
 * Widevine config with a preferred security level, it tries to apply that level. If setting the
 * level fails, a warning is reported and the media DRM is still returned at its default level. If
 * the device does not support the scheme, a DummyExoMediaDrm is returned and a warning is logged.
 */
package app.drm2

import app.errors.SourceDeficiencyService
import com.bitmovin.media3.common.util.Log
import com.bitmovin.media3.exoplayer.drm.DummyExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.ExoMediaDrm
import com.bitmovin.media3.exoplayer.drm.FrameworkMediaDrm
import com.bitmovin.media3.exoplayer.drm.UnsupportedDrmException
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import java.util.UUID

internal class FrameworkDrmFactory(
    private val deficiencyService: SourceDeficiencyService,
    private val drmConfig: DrmConfig,
) : ExoMediaDrm.Provider {
    override fun acquireExoMediaDrm(uuid: UUID): ExoMediaDrm {
        return try {
            val mediaDrm = FrameworkMediaDrm.newInstance(uuid)
            // Only WidevineConfig carries a preferred level, so every other DrmConfig type skips
            // this step.
            val preferredSecurityLevel = (drmConfig as? WidevineConfig)?.preferredSecurityLevel
            if (preferredSecurityLevel != null) {
                try {
                    mediaDrm.setPropertyString(
                        "securityLevel",
                        preferredSecurityLevel,
                    )
                } catch (e: Exception) {
                    // Any exception from setting the property is turned into this warning rather
                    // than ending acquisition.
                    deficiencyService.reportWarning(
                        SourceWarningCode.DrmSecurityLevelEnforcementFailed,
                        preferredSecurityLevel,
                    )
                }
            }
            mediaDrm
        } catch (e: UnsupportedDrmException) {
            // Unsupported scheme: fall back to a dummy media drm
            Log.w(
                "Player",
                "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.",
            )
            DummyExoMediaDrm()
        }
    }
}
