package app.drm2

import app.errors.DeficiencyService
import com.bitmovin.media3.exoplayer.drm.k_2
import com.bitmovin.media3.exoplayer.drm.m_2
import com.bitmovin.media3.exoplayer.drm.n_2
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.exception.UnsupportedDrmException
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.drm.WidevineConfig
import java.util.UUID

internal class FrameworkDrmFactory(
    private val deficiencyService: DeficiencyService,
    private val drmConfig: DrmConfig,
) : m_2.c_2 {
    /**
     * Returns a real DRM instance for the scheme; UnsupportedDrmException gives a fallback
     * instead, and any other exception propagates.
     */
    override fun a(uuid: UUID): m_2 {
        return try {
            val mediaDrm = n_2.C(uuid)
            // A security level is requested only for Widevine configs that set one; other configs
            // skip this step.
            val preferredSecurityLevel = (drmConfig as? WidevineConfig)?.preferredSecurityLevel
            if (preferredSecurityLevel != null) {
                try {
                    mediaDrm.D(
                        "securityLevel",
                        preferredSecurityLevel,
                    )
                } catch (e: Exception) {
                    deficiencyService.onWarning(
                        SourceWarningCode.DrmSecurityLevelEnforcementFailed,
                        preferredSecurityLevel,
                    )
                }
            }
            mediaDrm
        } catch (e: UnsupportedDrmException) {
            // Unsupported scheme: fall back to a dummy media drm
            j2.n_2.c(
                "Player",
                "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.",
            )
            k_2()
        }
    }
}
