/*
 * Converts SourceEvent.AudioDownloadQualityChanged to and from a two-element structure that holds
 * the old and new AudioQuality. Both qualities are resolved contextually through the active
 * SerializersModule. Decoding records in a two-bit mask which elements arrived and throws when
 * either is absent, even though each may hold null. Encoding always writes both.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
object AudioDownloadQualityChangedSerializer :
    KSerializer<SourceEvent.AudioDownloadQualityChanged> {
    /**
     * The element names sourceQuality and targetQuality differ from the properties. Index 0 feeds
     * oldAudioQuality and index 1 feeds newAudioQuality, so reordering the elements would swap the
     * two qualities.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.event.SourceEvent.AudioDownloadQualityChanged", null, 2).apply {
        addElement("sourceQuality", false)
        addElement("targetQuality", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.AudioDownloadQualityChanged {
        with(decoder.beginStructure(descriptor)) {
            // Bit 0x1 marks sourceQuality and 0x2 marks targetQuality.
            var index = 0
            var element0: AudioQuality? = null
            var element1: AudioQuality? = null
            // Sequential decoders deliver every element in order, without index lookup
            if (decodeSequentially()) {
                element0 =
                    decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), null)
                element1 =
                    decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), null)
                // Both bits are set because the sequential path reads both elements.
                index = 0x3
            } else {
                var flag = true
                while (flag) {
                    // -1 ends the loop, and any index other than 0 or 1 is rejected as an unknown
                    // field.
                    when (val i = decodeElementIndex(descriptor)) {
                        -1 -> {
                            flag = false
                        }
                        0 -> {
                            // The value already held is passed in, so a repeated key reaches the
                            // decoder together with its earlier value.
                            element0 =
                                decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), element0)
                            index = index or 0x1
                        }
                        1 -> {
                            element1 =
                                decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), element1)
                            index = index or 0x2
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            endStructure(descriptor)
            // Input that carries only targetQuality leaves 0x2, and 0x2 and 0x3 is not 0x3, so
            // this throws. An explicit null still sets its bit and passes.
            if (index and 0x3 != 0x3) {
                throwMissingFieldException(index, 0x3, descriptor)
            }
            return SourceEvent.AudioDownloadQualityChanged(
                oldAudioQuality = element0,
                newAudioQuality = element1
            )
        }
    }

    override fun serialize(encoder: Encoder, value: SourceEvent.AudioDownloadQualityChanged) {
        with(encoder.beginStructure(descriptor)) {
            // Both elements are written even when null, since neither is flagged optional and
            // decoding would otherwise fail.
            encodeNullableSerializableElement(descriptor, 0, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.oldAudioQuality)
            encodeNullableSerializableElement(descriptor, 1, ContextualSerializer(AudioQuality::class, null, emptyArray()), value.newAudioQuality)
            endStructure(descriptor)
        }
    }
}
