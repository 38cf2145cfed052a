/*
 * Converts a VideoQualityRemoved event to and from a structure with one required field: a
 * VideoQuality resolved through the contextual serializers module. serialize delegates to
 * encodeValue, which writes that single element. deserialize reads it, in order or by reported
 * index, checks that it was present, and wraps it in a new event.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent.VideoQualityRemoved
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object VideoQualityRemovedSerializer : KSerializer<VideoQualityRemoved> {
    /**
     * The single element is required, and its presence is tracked as bit 1 of seen1.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.VideoQualityRemoved", null, 1).apply {
        addElement("videoQuality", false)
    }

    override fun serialize(encoder: Encoder, value: VideoQualityRemoved) {
        encodeValue(encoder, value)
    }

        override fun deserialize(decoder: Decoder): VideoQualityRemoved {
        var seen1: Int = 0
        var local0: VideoQuality? = null
        val input = decoder.beginStructure(descriptor)
        if (input.decodeSequentially()) {
            // In sequential mode the element is read directly and the mask is set to 1. Decoding
            // fails if no VideoQuality serializer is registered contextually.
            local0 = input.decodeSerializableElement(descriptor,0,ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>()),null)
            seen1 = 1
        } else  {
            var local1: Boolean = true
            var local2: Int = 0
            loop@while (local1) {
                local2 = input.decodeElementIndex(descriptor)
                when (local2) {
                    CompositeDecoder.DECODE_DONE -> {
                        local1 = false
                    }
                    0 -> {
                        local0 = input.decodeSerializableElement(descriptor,0,ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>()), local0)
                        seen1 = seen1 or 1
                    }
                    else -> throw UnknownFieldException(local2)
                }
            }
        }
        input.endStructure(descriptor)
        // If the decoder reports DECODE_DONE before index 0, seen1 stays 0, so 0 and 1 is not 1
        // and the missing videoQuality is reported.
        if (1 != (seen1 and 1)) throwMissingFieldException(seen1, 1, descriptor)
        // videoQuality is decoded as non-null, and the mask check above guarantees it was read, so
        // this assertion holds.
        return VideoQualityRemoved(local0!!)
    }

        fun encodeValue(encoder: Encoder, value: VideoQualityRemoved) {
        val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
        // The quality is always written, because decode rejects a structure that lacks it.
        output.encodeSerializableElement(this.descriptor, 0, ContextualSerializer(VideoQuality::class, null, arrayOf<KSerializer<*>>()), value.videoQuality)
        output.endStructure(this.descriptor)
    }
}
