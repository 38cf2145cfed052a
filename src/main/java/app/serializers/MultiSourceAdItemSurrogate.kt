/*
 * Defines the serial form of a multi-source ad item as a data class holding client, offset and a
 * list of tag URLs, with its own serializer bound through @Serializable(with=). The companion
 * caches child serializers in element order, with null where the string offset is encoded
 * directly. Both deserialize and writeSelf index into that array, so its order must match the
 * descriptor. Decoding fills a three-bit mask and requires all three fields, and encoding hands
 * the element writes to writeSelf between beginStructure and endStructure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.AdSourceType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = MultiSourceAdItemSurrogate.MultiSourceAdItemSurrogateSerializer::class)
internal data class MultiSourceAdItemSurrogate(
    val client: AdSourceType,
    val offset: String,
    val tag: List<AdItemPropertyUrl>
) {
    internal object MultiSourceAdItemSurrogateSerializer : GeneratedSerializer<MultiSourceAdItemSurrogate> {
        /**
         * Passing this serializer to the descriptor lets it draw element descriptors from
         * childSerializers; all three elements are marked required.
         */
        override val descriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.json.serializers.MultiSourceAdItemSurrogate", this, 3).apply {
            addElement("client", false)
            addElement("offset", false)
            addElement("tag", false)
        }

        override fun serialize(encoder: Encoder, value: MultiSourceAdItemSurrogate) = encodeValue(encoder, value)

        override fun typeParametersSerializers(): Array<KSerializer<*>> {
            return super.typeParametersSerializers()
        }

        /**
         * Puts String's serializer in the null slot at index 1 so every element has one, and takes
         * indices 0 and 2 from the cached array.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            val serializers = MultiSourceAdItemSurrogate.childSerializers
            return arrayOf(serializers[0]!!, String.serializer(), serializers[2]!!)
        }

        @Suppress("UNCHECKED_CAST")
        override fun deserialize(decoder: Decoder): MultiSourceAdItemSurrogate {
            var bitMask0 = 0
            val desc = descriptor
            val inp = decoder.beginStructure(desc)
            val serializers = MultiSourceAdItemSurrogate.childSerializers
            var client: AdSourceType? = null
            var offset: String? = null
            var tag: List<AdItemPropertyUrl>? = null
            if (inp.decodeSequentially()) {
                // The cast is needed because the array holds KSerializer<*>, so the decoded value
                // comes back typed as Any?.
                client = inp.decodeSerializableElement(desc, 0, serializers[0]!!, client) as AdSourceType
                bitMask0 = bitMask0 or 1// mark read of 0
                // offset is read as a primitive string, which matches the null slot at index 1 of
                // childSerializers.
                offset = inp.decodeStringElement(desc, 1)
                bitMask0 = bitMask0 or 2// mark read of 1
                tag = inp.decodeSerializableElement(desc, 2, serializers[2]!!, tag) as List<AdItemPropertyUrl>
                bitMask0 = bitMask0 or 4// mark read of 2
            } else {
                while (true) {
                    when (val i = inp.decodeElementIndex(desc)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            client = inp.decodeSerializableElement(desc, 0, serializers[0]!!, client) as AdSourceType
                            bitMask0 = bitMask0 or 1// mark read of 0
                        }
                        1 -> {
                            offset = inp.decodeStringElement(desc, 1)
                            bitMask0 = bitMask0 or 2// mark read of 1
                        }
                        2 -> {
                            tag = inp.decodeSerializableElement(desc, 2, serializers[2]!!, tag) as List<AdItemPropertyUrl>
                            bitMask0 = bitMask0 or 4// mark read of 2
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            inp.endStructure(desc)
            // All three bits must be set: mask 7 passes, while mask 5 (no offset) gives 7 and 5 =
            // 5, so a missing-field error is thrown.
            if (7 != (7 and bitMask0)) throwMissingFieldException(bitMask0, 7, desc)
            return MultiSourceAdItemSurrogate(client!!, offset!!, tag!!)
        }

        /**
         * The same descriptor is used for the begin, element and end calls so the encoder tracks a
         * single structure.
         */
        fun encodeValue(encoder: Encoder, value: MultiSourceAdItemSurrogate) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }

    companion object {
        // The string element is encoded directly, so it has no cached serializer
        internal val childSerializers: Array<KSerializer<*>?> = arrayOf(
            AdSourceType.serializer(),
            null,
            ListSerializer(AdItemPropertyUrl.serializer())
        )

        /**
         * Writes client, offset and tag at indices 0, 1 and 2 in that order, with casts restoring
         * the element types lost by the star-projected array; the caller must begin the structure
         * before this call and end it afterwards.
         */
        @Suppress("UNCHECKED_CAST")
        fun writeSelf(self: MultiSourceAdItemSurrogate, output: CompositeEncoder, desc: SerialDescriptor) {
            output.encodeSerializableElement(desc, 0, childSerializers[0] as KSerializer<AdSourceType>, self.client)
            output.encodeStringElement(desc, 1, self.offset)
            output.encodeSerializableElement(desc, 2, childSerializers[2] as KSerializer<List<AdItemPropertyUrl>>, self.tag)
        }
    }
}
