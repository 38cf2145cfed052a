/*
 * Writes nothing to a parcel and reads nothing back, so every unparcelled Settings is a fresh,
 * empty instance.
 */
package app.payload

import android.os.Parcel
import android.os.Parcelable

/** A user's settings, carried inside Payload; it holds no fields of its own yet. */
class Settings() : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = Unit

    companion object CREATOR : Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel) = Settings()

        /**
         * Fills the array with nulls of the requested size, as Parcelable.Creator expects.
         */
        override fun newArray(size: Int) = arrayOfNulls<Settings>(size)
    }
}
