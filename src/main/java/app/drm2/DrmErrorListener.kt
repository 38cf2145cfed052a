/*
 * Logs each DRM session manager error. It then reports the error to the source deficiency service,
 * using a source error code chosen by the exception type.
 */
package app.drm2

import app.errors.SourceDeficiencyService
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.drm.KeysExpiredException
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.deficiency.SourceErrorCode

internal class DrmErrorListener(private val deficiencyService: SourceDeficiencyService) : DrmSessionEventListener {

    override fun onDrmSessionManagerError(
        windowIndex: Int,
        mediaPeriodId: MediaSource.MediaPeriodId?,
        error: Exception,
    ) {

        getLogger().error("DRM Session error: ", error)

        // Cases are checked in order. HTTP failures carry the response code as detail, for example
        // a 403 reply is reported with "403". Expired keys carry no detail. Any other exception
        // carries its message, or an empty string if it has none.
        when (error) {
            is HttpDataSource.InvalidResponseCodeException -> {
                deficiencyService.onError(SourceErrorCode.DrmRequestFailed, error, error.responseCode.toString())
            }

            is KeysExpiredException -> {
                deficiencyService.onError(SourceErrorCode.DrmKeyExpired, error)
            }

            else -> {
                deficiencyService.onError(SourceErrorCode.DrmGeneral, error, error.message ?: "")
            }
        }
    }
}
