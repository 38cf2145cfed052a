/*
 * Wraps a player ad item in one of two surrogate shapes, chosen by how many sources it has, and
 * hands that surrogate to the encoder. The client is always written as Ima, and the item's
 * position is written as offset.
 */
package app.serializers

import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object AdItemSerializer : KSerializer<AdItem> {
    // A single source is written as a flat object, several sources as a list of URLs
    override val descriptor: SerialDescriptor = SingleSourceAdItemSurrogate.serializer().descriptor

    override fun serialize(encoder: Encoder, value: AdItem) {
        // Only exactly one source takes the flat form. Zero sources, or two or more, take the list
        // form, so an item with no sources encodes an empty tag list.
        if (value.sources.size == 1) {
            val surrogate = SingleSourceAdItemSurrogate(
                client = AdSourceType.Ima,
                offset = value.position,
                tag = value.sources[0].tag
            )
            encoder.encodeSerializableValue(SingleSourceAdItemSurrogate.serializer(), surrogate)
        } else {
            val surrogate = MultiSourceAdItemSurrogate(
                client = AdSourceType.Ima,
                offset = value.position,
                tag = value.sources.map { AdItemPropertyUrl(url = it.tag) }
            )
            encoder.encodeSerializableValue(MultiSourceAdItemSurrogate.serializer(), surrogate)
        }
    }

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserialization of AdItem not implemented")
    }
}
