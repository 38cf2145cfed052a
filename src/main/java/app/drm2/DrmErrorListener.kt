package app.drm2

import app.errors.DeficiencyService
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.drm.KeysExpiredException
import com.bitmovin.media3.exoplayer.drm.h_2
import com.bitmovin.media3.exoplayer.source.r_2
import com.bitmovin.player.api.deficiency.SourceErrorCode

/**
 * Maps each DRM session error to a source error code and reports it to deficiencyService.
 */
internal class DrmErrorListener(private val deficiencyService: DeficiencyService) : h_2 {

    override fun y(
        windowIndex: Int,
        mediaPeriodId: r_2.b_2?,
        error: Exception,
    ) {

        getLogger().c("DRM Session error: ", error)

        // Checked in order: HTTP response failures, then expired keys, then anything else as a
        // general DRM error.
        when (error) {
            is HttpDataSource.InvalidResponseCodeException -> {
                deficiencyService.onError(SourceErrorCode.DrmRequestFailed, error, error.d.toString())
            }

            is KeysExpiredException -> {
                deficiencyService.onError(SourceErrorCode.DrmKeyExpired, error)
            }

            else -> {
                // A null message is reported as empty text.
                deficiencyService.onError(SourceErrorCode.DrmGeneral, error, error.message ?: "")
            }
        }
    }
}
