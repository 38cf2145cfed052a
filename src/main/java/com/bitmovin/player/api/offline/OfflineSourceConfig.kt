/*
 * Extends SourceConfig with where a downloaded source is stored on the device and whether it is
 * restricted to offline use, and carries it across Parcels. Writing puts the base SourceConfig
 * fields first and then an OfflineContent built from this config. Reading follows the same order:
 * it reads the base fields with SourceParcels, builds the object from the OfflineContent and then
 * copies the base settings onto it.
 */
package com.bitmovin.player.api.offline

import android.os.Parcel
import android.os.Parcelable
import app.source5.SourceParcels
import com.bitmovin.player.api.parcelCreator
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import downloads.OfflineContent
import java.io.File

/** A source stored on the device: its download folder and track state file; [drmId] is its stored licence's key set id. */
class OfflineSourceConfig(
    url: String,
    type: SourceType,
    val drmId: ByteArray?,
    val cacheDirectory: File,
    val trackStateFile: File,
    val isRestrictToOffline: Boolean,
) : SourceConfig(url, type) {
    var resourceIdentifierCallback: ResourceIdentifierCallback? = null

    /**
     * drmId is compared with contentEquals, so equal bytes in different arrays match, and two null
     * drmIds match too.
     */
    override fun equals(other: Any?) = super.equals(other) && other is OfflineSourceConfig && drmId.contentEquals(other.drmId) &&
        cacheDirectory == other.cacheDirectory && trackStateFile == other.trackStateFile && isRestrictToOffline == other.isRestrictToOffline
    /**
     * Hashes only the base hash and cacheDirectory. Both are also compared in equals, so equal
     * configs still hash alike.
     */
    override fun hashCode() = super.hashCode() * 31 + cacheDirectory.hashCode()

    /** The source's fields, then its offline ones as an OfflineContent. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The base fields must come first, because CREATOR reads them first with hasRefPoint =
        // false.
        super.writeToParcel(dest, flags)
        OfflineContent.fromConfig(this).writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OfflineSourceConfig> = parcelCreator { parcel ->
            val source = SourceParcels.readSourceConfig(parcel, hasRefPoint = false)
            val content = OfflineContent.CREATOR.createFromParcel(parcel)
            // trackStateFile must be non-null here, so the !! throws if the parcelled
            // OfflineContent has none.
            with(content) { OfflineSourceConfig(source.url, source.type, drmId, cacheDirectory, trackStateFile!!, restrictToOffline) }.apply {
                // The constructor takes only url, type and the offline fields, so every other
                // source setting is copied by hand. A field added to SourceConfig needs a line
                // here too, or it is lost in the parcel.
                title = source.title; description = source.description; posterSource = source.posterSource
                isPosterPersistent = source.isPosterPersistent; subtitleTracks = source.subtitleTracks
                thumbnailTrack = source.thumbnailTrack; drmConfig = source.drmConfig; vrConfig = source.vrConfig
                videoCodecPriority = source.videoCodecPriority; audioCodecPriority = source.audioCodecPriority
                // resourceIdentifierCallback comes from the OfflineContent, not from the base
                // source fields.
                options = source.options; metadata = source.metadata; resourceIdentifierCallback = content.resourceIdentifierCallback
            }
        }
    }
}

/** Maps a resource identifier (e.g. a segment URL) to the one used to store it. */
interface ResourceIdentifierCallback : android.os.Parcelable {
    /**
     * The interface extends Parcelable, so implementations must be able to parcel themselves along
     * with the config.
     */
    fun resolveIdentifier(identifier: String): String
}
