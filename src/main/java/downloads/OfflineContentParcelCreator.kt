package downloads

import android.os.Parcel
import android.os.Parcelable
import app.source5.OfflineSource
import app.source5.SourceParcels

internal object OfflineContentParcelCreator : Parcelable.Creator<OfflineSource> {
    override fun createFromParcel(input: Parcel): OfflineSource {
        // Remember the start so a failed read can be retried from the same place.
        val position = input.dataPosition()
        return try {
            SourceParcels.readOfflineSource(input, hasRefPoint = false)
        } catch (e: Exception) {
            // Rewind and read again in the other format.
            input.setDataPosition(position)
            // The retry reads the options with a reference point; an exception here propagates.
            SourceParcels.readOfflineSource(input, hasRefPoint = true)
        }
    }

    override fun newArray(size: Int): Array<out OfflineSource?> {
        return arrayOfNulls(size)
    }
}
