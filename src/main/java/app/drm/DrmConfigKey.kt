/*
 * Value-equal cache key from DRM UUID, license URL and keep-alive flag.
 */
package app.drm

import java.util.UUID

internal data class DrmConfigKey(
    val uuid: UUID,
    val licenseUrl: String?,
    val shouldKeepDrmSessionsAlive: Boolean,
)
