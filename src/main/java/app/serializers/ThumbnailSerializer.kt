/*
 * Converts Thumbnail to and from ThumbnailSurrogate. The wire format and descriptor come from the
 * surrogate's generated serializer, so only the field-by-field copying is done here.
 */
package app.serializers

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ThumbnailSerializer : KSerializer<Thumbnail> {
    override val descriptor: SerialDescriptor = ThumbnailSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Thumbnail {
        val surrogate = decoder.decodeSerializableValue(ThumbnailSurrogate.serializer())

        // Arguments are positional and must follow the Thumbnail constructor order; the
        // surrogate's url field fills the uri slot.
        return Thumbnail(
            surrogate.start,
            surrogate.end,
            surrogate.x,
            surrogate.y,
            surrogate.width,
            surrogate.height,
            surrogate.url,
            surrogate.text)
    }

    override fun serialize(encoder: Encoder, value: Thumbnail) {
        // The thumbnail's uri goes into the surrogate's url slot, mirroring how deserialize passes
        // url back to Thumbnail.
        val surrogate = ThumbnailSurrogate(
            value.start,
            value.end,
            value.x,
            value.y,
            value.width,
            value.height,
            value.uri,
            value.text)

        encoder.encodeSerializableValue(ThumbnailSurrogate.serializer(), surrogate)
    }
}
