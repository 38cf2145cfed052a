/*
 * Bundles an optional resource-identifier callback with the DRM callbacks for parceling. Writing
 * and reading keep the same order: the nullable parcelable first, then the DRM block.
 */
package app.offline3

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.player.api.offline.ResourceIdentifierCallback

data class OfflineContentCallbacks(val resourceIdentifierCallback: ResourceIdentifierCallback?, val drmCallbacks: DrmCallbacks) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeParcelable(resourceIdentifierCallback, flags)
            // Written after the identifier, matching the read order in createFromParcel.
            drmCallbacks.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<OfflineContentCallbacks> {
            override fun createFromParcel(parcel: Parcel): OfflineContentCallbacks {
                return OfflineContentCallbacks(
                    parcel.readParcelable(OfflineContentCallbacks::class.java.classLoader),
                    DrmCallbacks.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<OfflineContentCallbacks?> {
                return arrayOfNulls(size)
            }
        }
    }
}
