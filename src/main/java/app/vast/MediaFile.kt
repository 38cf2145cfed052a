package app.vast

/**
 * Width, height and delivery are always required here, while every bitrate and size field may be
 * null when unknown.
 */
data class MediaFile(
    val url: String,
    val delivery: Delivery,
    val type: String,
    val width: Int,
    val height: Int,
    val bitrate: Int?,
    val minBitrate: Int?,
    val maxBitrate: Int?,
    val scalable: Boolean?,
    val maintainAspectRatio: Boolean?,
    val mediaType: String?,
    val codec: String?,
    val fileSize: Long?,
    val apiFramework: String?
)
