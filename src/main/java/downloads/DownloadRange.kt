package downloads

import android.os.Parcel
import android.os.Parcelable
import g2.j0_2

internal class DownloadRange : j0_2 {

    val priority: Int

    constructor(a: Int, b: Int, c: Int, priority: Int) : super(a, b, c) {
        this.priority = priority
    }


    /**
     * Reads a, b, c then priority, matching writeToParcel's super fields followed by priority.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Any j0_2 with equal a, b and c is equal, so priority is ignored.
        if (other !is j0_2) return false

        return (a != other.a || b != other.b || c != other.c).not()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Base fields first, priority last, so the parcel constructor reads them in this order.
        super.writeToParcel(dest, flags)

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
