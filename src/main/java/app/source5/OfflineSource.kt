/*
 * Wraps a player SourceConfig with a root folder, an encoded content id and an optional
 * ResourceIdentifierCallback, and carries them across Parcels. The public constructor
 * Base64-encodes the raw id, while create stores an id that is already encoded. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR routes parcel reads to
 * that constructor. Identity rests on rootFolder and contentId alone.
 */
package app.source5

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import downloads.basePath
import app.scope.DeviceInfo2
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import java.io.File

class OfflineSource : Parcelable {
    var sourceConfig: SourceConfig
        private set
    var rootFolder: String
        private set
    var contentId: String
        private set
    var callback: ResourceIdentifierCallback?
        private set

    constructor(
        sourceConfig: SourceConfig,
        rootFolder: String,
        contentID: String,
        callback: ResourceIdentifierCallback?,
    ) {
        this.sourceConfig = sourceConfig
        this.rootFolder = rootFolder
        // URL-safe Base64 with padding and line wrapping, so for "ab" this yields "YWI=" followed
        // by a line break.
        this.contentId = String(Base64.encode(contentID.toByteArray(Charsets.UTF_8), Base64.URL_SAFE))
        // Use the unpadded id unless a folder for the padded one already exists
        if (!File(basePath).exists()) {
            // Runs only when the path basePath does not exist, and replaces the id with the
            // unpadded, unwrapped form, so "ab" becomes "YWI". The stored id therefore depends on
            // file system state at construction time.
            this.contentId = String(Base64.encode(contentID.toByteArray(Charsets.UTF_8), (Base64.NO_PADDING or Base64.NO_WRAP or Base64.URL_SAFE)))
        }
        this.callback = callback
    }

    /**
     * Takes contentId verbatim with no encoding; only create calls it.
     */
    private constructor(
        contentId: String,
        rootFolder: String,
        sourceConfig: SourceConfig,
        callback: ResourceIdentifierCallback?,
    ) {
        this.contentId = contentId
        this.rootFolder = rootFolder
        this.sourceConfig = sourceConfig
        this.callback = callback
    }

    /**
     * Reads fields in the order writeToParcel writes them. A null sourceConfig, rootFolder or
     * contentId throws IllegalStateException, while callback may stay null. On SDK 33 and later
     * the typed readParcelable overload is used.
     */
    constructor(parcel: Parcel) {
        sourceConfig = (if (DeviceInfo2.sdkInt >= 33) parcel.readParcelable(SourceConfig::class.java.classLoader, SourceConfig::class.java) else parcel.readParcelable<SourceConfig>(SourceConfig::class.java.classLoader))
            ?: throw IllegalStateException("Reconstruction from Parcel caused null for non-nullable type")
        rootFolder = parcel.readString()
            ?: throw IllegalStateException("Reconstruction from Parcel caused null for non-nullable type")
        contentId = parcel.readString()
            ?: throw IllegalStateException("Reconstruction from Parcel caused null for non-nullable type")
        callback = if (DeviceInfo2.sdkInt >= 33) parcel.readParcelable(ResourceIdentifierCallback::class.java.classLoader, ResourceIdentifierCallback::class.java) else parcel.readParcelable<ResourceIdentifierCallback>(ResourceIdentifierCallback::class.java.classLoader)
    }

    override fun describeContents(): Int = 0

    /**
     * sourceConfig and callback are ignored, so two sources with the same folder and id are equal
     * even when their configs differ; hashCode uses the same two fields to stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OfflineSource) return false
        return rootFolder == other.rootFolder && contentId == other.contentId
    }

    override fun hashCode(): Int {
        var result = rootFolder.hashCode()
        result = 31 * result + contentId.hashCode()
        return result
    }

    /**
     * This order is the wire format shared with the Parcel constructor and
     * SourceParcels.readOfflineSourceItem; changing one without the others misreads every later
     * field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(sourceConfig, flags)
        dest.writeString(rootFolder)
        dest.writeString(contentId)
        dest.writeParcelable(callback, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineSource> = object : Parcelable.Creator<OfflineSource> {
            override fun createFromParcel(parcel: Parcel): OfflineSource = OfflineSource(parcel)
            override fun newArray(size: Int): Array<OfflineSource?> = arrayOfNulls(size)
        }

        fun create(
            contentId: String,
            rootFolder: String,
            sourceConfig: SourceConfig,
            callback: ResourceIdentifierCallback? = null,
        ): OfflineSource = OfflineSource(
            contentId = contentId,
            rootFolder = rootFolder,
            sourceConfig = sourceConfig,
            callback = callback,
        )
    }
}
