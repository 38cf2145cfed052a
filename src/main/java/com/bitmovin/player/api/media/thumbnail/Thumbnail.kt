/*
 * Describes thumbnail images and the side-loaded thumbnail track. Only the track is Parcelable, so
 * only the track can travel in a Bundle or Intent.
 */
package com.bitmovin.player.api.media.thumbnail

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.parcelCreator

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

/**
 * id defaults to url, so a track given only a URL uses that URL as its id. The parcel keeps both
 * values, so an explicit id survives.
 */
data class ThumbnailTrack(val url: String, val id: String = url, val isDefault: Boolean = false) : Parcelable {
    override fun describeContents() = 0
    /**
     * Written as url, id, then isDefault as 1 or 0, the same order CREATOR reads them back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeString(id)
        dest.writeInt(if (isDefault) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ThumbnailTrack> =
            parcelCreator { ThumbnailTrack(it.readString()!!, it.readString()!!, it.readInt() != 0) }
    }
}
