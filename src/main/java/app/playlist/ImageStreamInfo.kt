/*
 * Immutable value holding one image stream's location, bandwidth, codecs, resolution and labels.
 */
package app.playlist

import app.hls.Resolution

internal data class ImageStreamInfo(
    val uri: String,
    val bandwidth: Int,
    val codecs: List<String>,
    val resolution: Resolution,
    val name: String?,
    val language: String?,
)
