/*
 * Serializable holder pairing a list of Metadata.Entry values with a start time.
 */
package app.serializers

import com.bitmovin.player.api.metadata.Metadata
import kotlinx.serialization.Serializable

@Serializable
data class MetadataSurrogate(
    val entries: List<Metadata.Entry>,
    val startTime: Double,
)
