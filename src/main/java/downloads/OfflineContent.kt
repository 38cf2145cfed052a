/*
 * Parcelable bundle of the offline settings a download needs: DRM id, cache directory, track-state
 * file, the offline-only flag and a resource identifier callback. fromConfig copies these from an
 * OfflineSourceConfig. writeToParcel and CREATOR.createFromParcel must keep the same field order,
 * because the Parcel holds no field names.
 */
package downloads

import android.os.Parcel
import android.os.Parcelable
import app.hls.ParcelableSerializer
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import java.io.File

internal class OfflineContent(
    val drmId: ByteArray?,
    val cacheDirectory: File,
    val trackStateFile: File?,
    val restrictToOffline: Boolean,
    val resourceIdentifierCallback: ResourceIdentifierCallback?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null drmId is written as a null array, and createByteArray reads it back as null.
        out.writeByteArray(drmId)
        out.writeSerializable(cacheDirectory)
        out.writeSerializable(trackStateFile)
        // Booleans are stored as an int; on reading, any nonzero value counts as true.
        out.writeInt(if (restrictToOffline) 1 else 0)

        // A null callback is also passed to ParcelableSerializer, which
        // ParcelableSerializer.create reads back on the other side.
        with(ParcelableSerializer) { resourceIdentifierCallback.write(out, flags) }
    }

    companion object {
        fun fromConfig(config: OfflineSourceConfig): OfflineContent {
            return with(config) {
                OfflineContent(drmId, cacheDirectory, trackStateFile, isRestrictToOffline, resourceIdentifierCallback)
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<OfflineContent> = object : Parcelable.Creator<OfflineContent> {

            override fun createFromParcel(parcel: Parcel): OfflineContent {
                return OfflineContent(
                    parcel.createByteArray(),
                    parcel.readSerializable() as File,
                    parcel.readSerializable() as File?,
                    parcel.readInt() != 0,

                    ParcelableSerializer.create(parcel) as ResourceIdentifierCallback?
                )
            }

            override fun newArray(size: Int): Array<OfflineContent?> {
                return arrayOfNulls(size)
            }
        }
    }
}
