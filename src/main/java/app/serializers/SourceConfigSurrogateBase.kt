/*
 * Serializable base for source-config surrogates whose constructor values are transient inputs.
 * The init block spreads them into the serialized properties. It puts the URL into the one
 * property matching the source type and copies poster persistence and start-offset options into
 * the startOffset container. Each serialized property is left out of the output while it equals
 * its default.
 */
package app.serializers

import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.SourceConfigSurrogateBase")
internal sealed class SourceConfigSurrogateBase(
    @Transient
    val initialSource: String? = null,
    @Transient
    val sourceType: SourceType? = null,
    @Transient
    private val title: String? = null,
    @Transient
    private val posterPersistent: Boolean = false,
    @Transient
    private val options: SourceOptions? = null,
) {
    @EncodeDefault(EncodeDefault.Mode.NEVER) var dashUrl: String? = null
    @EncodeDefault(EncodeDefault.Mode.NEVER) var hlsUrl: String? = null
    @EncodeDefault(EncodeDefault.Mode.NEVER) var smoothUrl: String? = null
    @EncodeDefault(EncodeDefault.Mode.NEVER) var progressiveUrl: String? = null
    @EncodeDefault(EncodeDefault.Mode.NEVER) var startOffset: SourceOptionsContainer = SourceOptionsContainer()

    /**
     * The property initializers above run before this block, so startOffset already holds a
     * container when it is written to here.
     */
    init {
        // A null or unmatched source type leaves every URL property null, so no URL is encoded.
        when (sourceType) {
            SourceType.Progressive -> progressiveUrl = initialSource
            SourceType.Smooth -> smoothUrl = initialSource
            SourceType.Hls -> hlsUrl = initialSource
            SourceType.Dash -> dashUrl = initialSource
            else -> {}
        }

        // Poster persistence is copied only when a title was given; otherwise the container keeps
        // its own value.
        if (title != null) {
            startOffset.persistentPoster = posterPersistent
        }
        // Null options leave the container's start offset and timeline reference unchanged.
        options?.apply {
            this@SourceConfigSurrogateBase.startOffset.startOffset = this.startOffset
            this@SourceConfigSurrogateBase.startOffset.startOffsetTimelineReference = this.startOffsetTimelineReference
        }
    }
}
