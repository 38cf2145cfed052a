/*
 * Parcelable pair of nullable Widevine callbacks. writeToParcel and CREATOR must stay in step:
 * both handle the message callback first and the licence callback second.
 */
package app.offline3

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.drm.PrepareLicenseCallback
import com.bitmovin.player.api.drm.PrepareMessageCallback

/**
 * The Widevine callbacks of an offline content's licence requests; they are written as values, so
 * set callbacks must be parcelable or serializable.
 */
data class WidevineCallback(
    val prepareMessageCallback: PrepareMessageCallback?,
    val prepareLicenseCallback: PrepareLicenseCallback?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeValue records a type tag before each value, so a null callback is written as null
        // and read back as null.
        parcel.writeValue(prepareMessageCallback)
        parcel.writeValue(prepareLicenseCallback)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WidevineCallback> {
            // readValue uses this class's class loader to resolve the stored classes; the casts
            // throw a ClassCastException if a value is of another type.
            override fun createFromParcel(parcel: Parcel) = WidevineCallback(
                parcel.readValue(WidevineCallback::class.java.classLoader) as PrepareMessageCallback?,
                parcel.readValue(WidevineCallback::class.java.classLoader) as PrepareLicenseCallback?
            )

            override fun newArray(size: Int): Array<WidevineCallback?> = arrayOfNulls(size)
        }
    }
}
