/*
 * Makes an empty avatar parcelable. Nothing is written, so createFromParcel reads nothing and
 * returns a fresh instance; the companion is named CREATOR because Parcelable lookup requires that
 * name.
 */
package avatar

import android.os.Parcel
import android.os.Parcelable

/** A user's avatar, carried inside the app's Payload; it holds no fields of its own yet. */
class Avatar() : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object CREATOR : Parcelable.Creator<Avatar> {
        override fun createFromParcel(parcel: Parcel) = Avatar()

        override fun newArray(size: Int) = arrayOfNulls<Avatar>(size)
    }
}
