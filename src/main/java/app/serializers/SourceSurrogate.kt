/*
 * Serializable pairing of a source id with its SourceConfig; the config is encoded by a contextual
 * serializer supplied at runtime.
 */
package app.serializers

import com.bitmovin.player.api.source.SourceConfig
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceSurrogate")
internal data class SourceSurrogate(val id: String, @Contextual val config: SourceConfig)
