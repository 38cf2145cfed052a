/*
 * Parcels any value as a Parcelable. On write, a value that is not Parcelable is written as null.
 * On read, this object's class loader is used, with the typed readParcelable on API 33 and later
 * and the deprecated form on earlier versions.
 */
package app.hls

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import app.scope.DeviceInfo2
import kotlinx.parcelize.Parceler

object ParcelableSerializer : Parceler<Any?> {
    override fun create(parcel: Parcel): Any? {
        val classLoader = ParcelableSerializer::class.java.classLoader
        return if (DeviceInfo2.sdkInt >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(classLoader, Parcelable::class.java)
        } else {
            @Suppress("DEPRECATION")
            parcel.readParcelable<Parcelable>(classLoader)
        }
    }

    override fun Any?.write(parcel: Parcel, flags: Int) {
        parcel.writeParcelable((this as? Parcelable), flags)
    }
}
