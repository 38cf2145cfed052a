package app.errors

import com.bitmovin.media3.exoplayer.drm.DrmSession
import com.bitmovin.media3.exoplayer.drm.KeysExpiredException

/**
 * Whether a download failed on its DRM licence: a DRM session error or expired keys anywhere in the
 * cause chain.
 */
fun isLicenseError(exception: Exception): Boolean =
    generateSequence<Throwable>(exception) { it.cause }
        .any { it is DrmSession.DrmSessionException || it is KeysExpiredException }
