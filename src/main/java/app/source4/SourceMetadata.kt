/*
 * Immutable description of a source that can travel through an Android Parcel. writeToParcel and
 * the nested creator must write and read the fields in the same order: four strings, then the
 * nullable isLive as a presence int plus a value, then customData delegated to SourceErrorEvent.
 * The companion exposes the creator under the name Android expects.
 */
package app.source4

import android.os.Parcel
import android.os.Parcelable

data class SourceMetadata(
    val title: String? = null,
    val videoId: String? = null,
    val cdnProvider: String? = null,
    val path: String? = null,
    val isLive: Boolean? = null,

    val customData: SourceErrorEvent = SourceErrorEvent()
): Parcelable {
    class Builder {
        private var title: String? = null
        private var videoId: String? = null
        private var cdnProvider: String? = null
        private var path: String? = null
        private var isLive: Boolean? = null
        private var customData: SourceErrorEvent = SourceErrorEvent()

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }


        fun build(): SourceMetadata {
            return SourceMetadata(
                title, videoId, cdnProvider, path, isLive, customData
            )
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(videoId)
        parcel.writeString(cdnProvider)
        parcel.writeString(path)
        // Null is one int 0. A value is 1 followed by 1 for true or 0 for false, so false is
        // written as 1, 0.
        if (isLive == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isLive) 1 else 0)
        }

        // customData goes last, and the creator reads it after the primitive fields in the same
        // position.
        customData.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    class SourceMetadataCreator : Parcelable.Creator<SourceMetadata> {
        override fun createFromParcel(parcel: Parcel): SourceMetadata {
            val title = parcel.readString()
            val videoId = parcel.readString()
            val cdnProvider = parcel.readString()
            val path = parcel.readString()
            // Mirrors writeToParcel: a 0 means no second int follows, and any nonzero second int
            // reads as true.
            val isLive =  if (parcel.readInt() == 0) {
                null
            } else {
                parcel.readInt() != 0
            }
            // SourceErrorEvent's creator must consume exactly what its writeToParcel wrote, or
            // later reads would shift.
            val customData = SourceErrorEvent.CREATOR.createFromParcel(parcel)

            return SourceMetadata(
                title = title,
                videoId = videoId,
                cdnProvider = cdnProvider,
                path = path,
                isLive = isLive,
                customData = customData
            )
        }

        override fun newArray(size: Int): Array<SourceMetadata?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SourceMetadata> = SourceMetadataCreator()
    }
}
