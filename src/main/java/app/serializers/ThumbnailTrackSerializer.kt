/*
 * Maps ThumbnailTrack to and from ThumbnailTrackSurrogate, reusing the surrogate's descriptor so
 * the format sees only the surrogate's shape. Encoding copies url, id and isDefault into the
 * surrogate. Decoding rebuilds the track from the surrogate's url and id.
 */
package app.serializers

import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ThumbnailTrackSerializer : KSerializer<ThumbnailTrack> {
    override val descriptor: SerialDescriptor = ThumbnailTrackSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: ThumbnailTrack) = encodeValue(encoder, value)

    override fun deserialize(decoder: Decoder): ThumbnailTrack {
        val surrogate = decoder.decodeSerializableValue(ThumbnailTrackSurrogate.serializer())
        // When id is null, the constructor is called without id, so the track takes whatever id
        // that constructor supplies.
        return when (surrogate.id) {
            null -> ThumbnailTrack(
                url = surrogate.url!!,
            )
            else -> ThumbnailTrack(
                url = surrogate.url!!,
                id = surrogate.id,
            )
        }
    }

    /**
     * The default flag is written out, but deserialize does not read it back.
     */
    private fun encodeValue(encoder: Encoder, value: ThumbnailTrack) {
        val surrogate = ThumbnailTrackSurrogate(
            url = value.url,
            id = value.id,
            default = value.isDefault,
        )
        encoder.encodeSerializableValue(ThumbnailTrackSurrogate.serializer(), surrogate)
    }
}
