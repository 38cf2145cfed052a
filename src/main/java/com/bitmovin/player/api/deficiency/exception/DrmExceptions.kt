/*
 * Defines the exceptions for DRM session failures, unsupported DRM and a missing licence key.
 */
package com.bitmovin.player.api.deficiency.exception

/** A DRM session failed (the cause tells why). */
class DrmSessionException(cause: Throwable?) : Exception(cause)

/** The content's DRM scheme, or DRM at all, is not supported here. */
class UnsupportedDrmException : Exception {
    /**
     * Each constructor takes either a message or a cause, never both.
     */
    constructor(message: String?) : super(message)
    constructor(cause: Throwable?) : super(cause)
}

/** No player licence key is stored for the application. */
class LicenseKeyMissingException : Exception()
