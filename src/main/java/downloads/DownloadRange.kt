/*
 * A StreamKey that also carries a priority. The priority is written to a Parcel after the base
 * key's three indices and read back fourth. Equality compares only the indices.
 */
package downloads

import android.os.Parcel
import android.os.Parcelable
import com.bitmovin.media3.common.StreamKey

internal class DownloadRange : StreamKey {

    val priority: Int

    /**
     * a, b and c go to the StreamKey constructor in that order.
     */
    constructor(a: Int, b: Int, c: Int, priority: Int) : super(a, b, c) {
        this.priority = priority
    }


    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is StreamKey) return false

        // Priority is ignored here, so a plain StreamKey with the same period, group and stream
        // indices counts as equal to this.
        return (periodIndex != other.periodIndex || groupIndex != other.groupIndex || streamIndex != other.streamIndex).not()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)

        // Must stay after super.writeToParcel so that the Parcel constructor reads it as the
        // fourth int.
        dest.writeInt(priority)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DownloadRange> = object : Parcelable.Creator<DownloadRange> {
            override fun createFromParcel(parcel: Parcel): DownloadRange {
                return DownloadRange(parcel)
            }

            override fun newArray(size: Int): Array<DownloadRange?> {
                return arrayOfNulls(size)
            }
        }
    }
}
