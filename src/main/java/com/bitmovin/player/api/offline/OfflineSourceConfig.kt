package com.bitmovin.player.api.offline

import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import java.io.File

/** A source stored on the device: its download folder and track state file. */
class OfflineSourceConfig(
    url: String,
    type: SourceType,
    val drmId: String?,
    val cacheDirectory: File,
    val trackStateFile: File,
    val isRestrictToOffline: Boolean,
) : SourceConfig(url, type) {
    var resourceIdentifierCallback: ResourceIdentifierCallback? = null

    override fun equals(other: Any?) = super.equals(other) && other is OfflineSourceConfig && drmId == other.drmId &&
        cacheDirectory == other.cacheDirectory && trackStateFile == other.trackStateFile && isRestrictToOffline == other.isRestrictToOffline
    override fun hashCode() = super.hashCode() * 31 + cacheDirectory.hashCode()
}

/** Maps a resource identifier (e.g. a segment URL) to the one used to store it. */
interface ResourceIdentifierCallback : android.os.Parcelable {
    fun resolveIdentifier(identifier: String): String
}
