/*
 * Carries one Widevine callback through a Parcel and adds no fields of its own, so its parcel
 * bytes are exactly the callback's.
 */
package app.offline3

import android.os.Parcel
import android.os.Parcelable

data class DrmCallbacks(val widevine: WidevineCallback) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        widevine.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DrmCallbacks> {
            override fun createFromParcel(parcel: Parcel): DrmCallbacks {
                // Reading must mirror writeToParcel, so it is handed straight to the Widevine
                // creator.
                return DrmCallbacks(WidevineCallback.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<DrmCallbacks?> {
                return arrayOfNulls(size)
            }
        }
    }

}
