/*
 * Serializable payload types sent alongside a cast source; with kotlinx.serialization, drmInfo and
 * sourceMetadata may be absent when decoding because they default to null, while requestOptions
 * must be present.
 */
package app.castinfo

import app.drm.ContentProtectionSystem
import kotlinx.serialization.Serializable

/** What the cast receiver needs beyond the URL: DRM, metadata and credential flags. */
@Serializable
data class CastSourceInfo(
    val drmInfo: DrmInfo? = null,
    val sourceMetadata: Map<String, String>? = null,
    val requestOptions: RequestOptions,
)

@Serializable
data class DrmInfo(
    val keySystem: ContentProtectionSystem,
    val licenseUrl: String,
    val httpHeaders: Map<String, String>,
    val sendCredentialsToLicenseServer: Boolean,
)

@Serializable
data class RequestOptions(
    val sendSegmentRequestsWithCredentials: Boolean,
    val sendManifestRequestsWithCredentials: Boolean,
)
