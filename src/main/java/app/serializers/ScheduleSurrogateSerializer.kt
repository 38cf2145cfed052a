/*
 * Encodes an ad schedule as a structure with one element per entry, each written through
 * AdItemSerializer. The descriptor that describes the output is built inside serialize for each
 * value, and decoding is not supported.
 */
package app.serializers

import com.bitmovin.player.api.advertising.AdItem
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.encodeStructure
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

internal object ScheduleSurrogateSerializer : KSerializer<ScheduleSurrogate> {
    /**
     * This shared descriptor has no elements, so it does not describe the fields that serialize
     * writes.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {}

    override fun serialize(encoder: Encoder, value: ScheduleSurrogate) {
        // One element per schedule entry, named after its position.
        val adItemDescriptor = buildClassSerialDescriptor("ScheduleSurrogateDescriptor") {
            // For example, a schedule with three entries gives elements named "0", "1" and "2",
            // each with the ad item descriptor.
            value.schedule.forEachIndexed { index, _ ->
                element("$index", AdItemSerializer.descriptor)
            }
        }
        encoder.encodeStructure(adItemDescriptor) {
            // Each entry is cast to AdItem, and the index used for the element is the same one
            // that named it in the descriptor built above.
            value.schedule.forEachIndexed { index, item ->
                encodeSerializableElement(adItemDescriptor, index, AdItemSerializer, item as AdItem)
            }
        }
    }

    /**
     * Any attempt to decode throws NotImplementedError.
     */
    @Suppress("UNREACHABLE_CODE")
    override fun deserialize(decoder: Decoder): Nothing = throw NotImplementedError("Deserializing ScheduleSurrogate not implemented")
}
