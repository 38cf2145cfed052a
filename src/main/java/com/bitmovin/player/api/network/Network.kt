/*
 * Defines how the player's HTTP traffic can be intercepted. NetworkConfig holds an optional
 * callback for requests and one for responses. Each callback is told the HttpRequestType and
 * returns a nullable Future of a possibly changed request or response. HttpResponse keeps the
 * request that produced it.
 */
package com.bitmovin.player.api.network

import java.util.concurrent.Future

/** What a network request is for. */
enum class HttpRequestType {
    ManifestDash, ManifestHlsMaster, ManifestHlsVariant, ManifestSmooth, MediaProgressive, MediaVideo, MediaAudio,
    MediaSubtitles, KeyHlsAes, DrmLicenseWidevine, Unknown
}

class NetworkConfig(
    var preprocessHttpRequestCallback: PreprocessHttpRequestCallback? = null,
    var preprocessHttpResponseCallback: PreprocessHttpResponseCallback? = null,
) {
    /**
     * Equality compares both callbacks with ==, which for lambdas usually means the same instance.
     */
    override fun equals(other: Any?) = other is NetworkConfig &&
        other.preprocessHttpRequestCallback == preprocessHttpRequestCallback &&
        other.preprocessHttpResponseCallback == preprocessHttpResponseCallback
    /**
     * Combines both hashes with 31, and a null callback hashes to 0, so equal configs always hash
     * alike.
     */
    override fun hashCode() = preprocessHttpRequestCallback.hashCode() * 31 + preprocessHttpResponseCallback.hashCode()
}

/** A request the player is about to send; the request callback may hand back a changed one. */
open class HttpRequest(
    var url: String,
    var headers: Map<String, String>?,
    var body: ByteArray?,
    var method: String,
)

/** A response as received, before the response callback may change it. */
class HttpResponse(
    val request: HttpRequest,
    val url: String,
    val status: Int,
    val headers: Map<String, String>,
    val body: ByteArray,
)

fun interface PreprocessHttpRequestCallback {
    /**
     * The Future lets the changed request be produced asynchronously.
     */
    fun preprocessHttpRequest(type: HttpRequestType, request: HttpRequest): Future<HttpRequest>?
}

fun interface PreprocessHttpResponseCallback {
    fun preprocessHttpResponse(type: HttpRequestType, response: HttpResponse): Future<HttpResponse>?
}
