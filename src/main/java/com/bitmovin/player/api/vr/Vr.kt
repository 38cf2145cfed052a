/*
 * Holds the VR settings a source carries: the content kind, the stereo flag, the start position,
 * the viewing-direction event settings and the window's pitch and yaw limits. The content kind and
 * the window are each Parcelable, while VrConfig is not, so SourceConfig writes its fields out one
 * by one.
 */
package com.bitmovin.player.api.vr

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.parcelCreator
import kotlinx.serialization.Serializable

@Serializable
/** Mono, side-by-side or top-and-bottom stereo equirectangular video, or no VR. */
enum class VrContentType : Parcelable {
    None, Single, Sbs, Tab;

    override fun describeContents() = 0
    /**
     * The constant is written as its name and read back by valueOf, so renaming a constant breaks
     * reading any parcel that holds the former name.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(name)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VrContentType> = parcelCreator { valueOf(it.readString()!!) }
    }
}

data class VrViewingWindowConfig(
    val maxPitch: Double = 90.0,
    val maxYaw: Double = 360.0,
    val minPitch: Double = -90.0,
    val minYaw: Double = 0.0,
) : Parcelable {
    override fun describeContents() = 0
    /**
     * CREATOR passes the four doubles to the constructor in the order it reads them, so this write
     * order must match the parameter order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(maxPitch)
        dest.writeDouble(maxYaw)
        dest.writeDouble(minPitch)
        dest.writeDouble(minYaw)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VrViewingWindowConfig> =
            parcelCreator { VrViewingWindowConfig(it.readDouble(), it.readDouble(), it.readDouble(), it.readDouble()) }
    }
}

data class VrConfig(
    val vrContentType: VrContentType? = VrContentType.None,
    val isStereo: Boolean = false,
    val startPosition: Double = 0.0,
    val viewingDirectionChangeEventInterval: Double = 0.25,
    val viewingDirectionChangeThreshold: Double = 5.0,
    val viewingWindow: VrViewingWindowConfig = VrViewingWindowConfig(),
)
