/*
 * Converts an Advertiser to and from a two-field structure, "name" then "id", with
 * kotlinx.serialization. serialize hands off to encodeValue, which writes both fields in index
 * order. deserialize reads them back, in order or as the decoder reports them, and records which
 * fields it saw in a bitmask. Both keys must be present, but either value may be null.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.vast.Advertiser
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

object AdvertiserSerializer : KSerializer<Advertiser> {
    /**
     * Neither element is marked optional, so both keys are required. Each element's index is also
     * its bit position in seen1: name is 1 and id is 2.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.advertising.vast.Advertiser", null, 2).apply {
        addElement("name", false)
        addElement("id", false)
    }

    override fun serialize(encoder: Encoder, value: Advertiser) {
        encodeValue(encoder, value)
    }

        override fun deserialize(decoder: Decoder): Advertiser {
        // seen1 is a bitmask of the elements that were read. Its full value is 3 when both name
        // and id have been seen.
        var seen1: Int = 0
        var local0: String? = null
        var local1: String? = null
        val input = decoder.beginStructure(descriptor)
        // A decoder that returns true here delivers every element in descriptor order. Both fields
        // are read directly, and the mask is set to 3 without looping.
        if (input.decodeSequentially()) {
            local0 = input.decodeNullableSerializableElement(descriptor,0,StringSerializer,null)
            local1 = input.decodeNullableSerializableElement(descriptor,1,StringSerializer,null)
            seen1 = 3
        } else  {
            var local2: Boolean = true
            var local3: Int = 0
            loop@while (local2) {
                local3 = input.decodeElementIndex(descriptor)
                when (local3) {
                    CompositeDecoder.DECODE_DONE -> {
                        local2 = false
                    }
                    0 -> {
                        // The previous value is passed in, so a repeated key is decoded again and
                        // the later value wins.
                        local0 = input.decodeNullableSerializableElement(descriptor,0,StringSerializer, local0)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        local1 = input.decodeNullableSerializableElement(descriptor,1,StringSerializer, local1)
                        seen1 = seen1 or 2
                    }
                    else -> throw UnknownFieldException(local3)
                }
            }
        }
        input.endStructure(descriptor)
        // For input holding only "name", seen1 is 1, and 1 and 3 gives 1, not 3.
        // throwMissingFieldException then reports id as missing, and no Advertiser is built.
        if (3 != (seen1 and 3)) throwMissingFieldException(seen1, 3, descriptor)
        return Advertiser(local0, local1)
    }

        fun encodeValue(encoder: Encoder, value: Advertiser) {
        val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
        // A null name or id is still written as an explicit null, because both elements are
        // required on the way back in.
        output.encodeNullableSerializableElement(this.descriptor, 0, StringSerializer, value.name)
        output.encodeNullableSerializableElement(this.descriptor, 1, StringSerializer, value.id)
        output.endStructure(this.descriptor)
    }
}
