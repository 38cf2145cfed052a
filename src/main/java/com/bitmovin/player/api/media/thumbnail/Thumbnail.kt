package com.bitmovin.player.api.media.thumbnail

import android.net.Uri

/** A thumbnail image (or a region of a sprite) for the time range [start, end). */
data class Thumbnail(
    val start: Double,
    val end: Double,
    val x: Int,
    val y: Int,
    val width: Int,
    val height: Int,
    val uri: Uri,
    val text: String,
)

data class ThumbnailTrack(val url: String, val id: String = url, val isDefault: Boolean = false)
