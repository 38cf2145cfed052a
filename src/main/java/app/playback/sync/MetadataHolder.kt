package app.playback.sync

import com.bitmovin.player.api.metadata.Metadata

/**
 * MetadataData holder that saves entry type attached to the metadata.
 */
internal data class MetadataHolder(
    val metadata: Metadata,
    val type: String,
)
