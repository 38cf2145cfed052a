/*
 * Converts a VideoQualitiesChanged event to and from two required lists of VideoQuality. The
 * element serializer for VideoQuality is resolved contextually from the format's serializers
 * module. serialize delegates to encodeValue, which writes the old list and then the new list.
 * deserialize collects both lists, checks that both keys appeared, and builds the event from them
 * in that order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent.VideoQualitiesChanged
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object VideoQualitiesChangedSerializer : KSerializer<VideoQualitiesChanged> {
    /**
     * Both elements are required, so a structure that lacks either list fails to decode. Their
     * indexes 0 and 1 are seen1 bits 1 and 2.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualitiesChanged", null, 2).apply {
        addElement("oldVideoQualities", false)
        addElement("newVideoQualities", false)
    }

    override fun serialize(encoder: Encoder, value: VideoQualitiesChanged) {
        encodeValue(encoder, value)
    }

        override fun deserialize(decoder: Decoder): VideoQualitiesChanged {
        var seen1: Int = 0
        var local0: List<VideoQuality>? = null
        var local1: List<VideoQuality>? = null
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            // Every use constructs a new ListSerializer around a ContextualSerializer. Decoding
            // fails if no VideoQuality serializer is registered in the module.
            local0 = input.decodeSerializableElement(descriptor,0,ListSerializer(ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>())),null)
            local1 = input.decodeSerializableElement(descriptor,1,ListSerializer(ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>())),null)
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
                        // The old list decoded so far is passed in as the previous value, so the
                        // list serializer may merge a repeated key rather than replace it.
                        local0 = input.decodeSerializableElement(descriptor,0,ListSerializer(ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>())), local0)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        local1 = input.decodeSerializableElement(descriptor,1,ListSerializer(ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>())), local1)
                        seen1 = seen1 or 2
                    }
                    else -> throw UnknownFieldException(local3)
                }
            }
        }
        input.endStructure(descriptor)
        // For input containing only newVideoQualities, seen1 is 2, and 2 and 3 is not 3, so the
        // missing oldVideoQualities is reported.
        if (3 != (seen1 and 3)) throwMissingFieldException(seen1, 3, descriptor)
        // Both lists are decoded as non-null and both bits were checked above, so these !!
        // assertions hold whenever this line is reached.
        return VideoQualitiesChanged(local0!!, local1!!)
    }

        fun encodeValue(encoder: Encoder, value: VideoQualitiesChanged) {
        val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
        // The lists are always written, even when empty, because decode requires both keys to be
        // present.
        output.encodeSerializableElement(this.descriptor, 0, ListSerializer(ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>())), value.oldVideoQualities)
        output.encodeSerializableElement(this.descriptor, 1, ListSerializer(ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>())), value.newVideoQualities)
        output.endStructure(this.descriptor)
    }
}
