/*
 * Converts VrConfig to and from a six-element structure in which every element is optional and has
 * a fixed default. Decoding records in a six-bit mask which elements arrived and fills each absent
 * one with its default: None, false, 0.0, 0.25, 5.0 or a new VrViewingWindowConfig. Encoding skips
 * any element equal to that same default unless the format asks for defaults. The default literals
 * in deserialize and serialize must stay identical, or a value left out on write would come back
 * different on read.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(ExperimentalSerializationApi::class, InternalSerializationApi::class)
internal object VrConfigSerializer :
    KSerializer<VrConfig> {
    /**
     * All six elements are flagged optional, so deserialize has no missing-field check. Element i
     * corresponds to mask bit 1 shl i.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.vr.VrConfig", null, 6).apply {
        addElement("contentType", true)
        addElement("stereo", true)
        addElement("startPosition", true)
        addElement("viewingDirectionChangeEventInterval", true)
        addElement("viewingDirectionChangeThreshold", true)
        addElement("viewingWindow", true)
    }

    override fun deserialize(decoder: Decoder): VrConfig {
        with(decoder.beginStructure(descriptor)) {
            // Bits 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20 mark contentType, stereo, startPosition,
            // interval, threshold and viewingWindow in that order.
            var index = 0
            var element0: VrContentType? = null
            // These starting values are never used for absent elements, because the defaults below
            // replace them whenever a bit is clear.
            var element1 = false
            var element2 = 0.0
            var element3 = 0.0
            var element4 = 0.0
            var element5: VrViewingWindowConfig? = null
            // Sequential decoders deliver every element in order, without index lookup
            if (decodeSequentially()) {
                element0 = decodeNullableSerializableElement(descriptor, 0, VrContentType.serializer(), null)
                element1 = decodeBooleanElement(descriptor, 1)
                element2 = decodeDoubleElement(descriptor, 2)
                element3 = decodeDoubleElement(descriptor, 3)
                element4 = decodeDoubleElement(descriptor, 4)
                // viewingWindow is read with the non-null element decoder, unlike contentType,
                // which is read as nullable.
                element5 = decodeSerializableElement(
                    descriptor,
                    5,
                    ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                    null
                )
                // 0x3F sets all six bits, so no default is substituted after a sequential read.
                index = 0x3F
            } else {
                var flag = true
                while (flag) {
                    // -1 ends the loop, and any index above 5 is rejected as an unknown field.
                    when (val i = decodeElementIndex(descriptor)) {
                        -1 -> {
                            flag = false
                        }
                        0 -> {
                            element0 = decodeNullableSerializableElement(descriptor, 0, VrContentType.serializer(), element0)
                            index = index or 0x1
                        }
                        1 -> {
                            element1 = decodeBooleanElement(descriptor, 1)
                            index = index or 0x2
                        }
                        2 -> {
                            element2 = decodeDoubleElement(descriptor, 2)
                            index = index or 0x4
                        }
                        3 -> {
                            element3 = decodeDoubleElement(descriptor, 3)
                            index = index or 0x8
                        }
                        4 -> {
                            element4 = decodeDoubleElement(descriptor, 4)
                            index = index or 0x10
                        }
                        5 -> {
                            element5 = decodeSerializableElement(
                                descriptor,
                                5,
                                ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                                element5
                            )
                            index = index or 0x20
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            endStructure(descriptor)
            // For input holding only stereo=true, the index is 0x2. contentType becomes None,
            // isStereo becomes true, startPosition becomes 0.0, the interval becomes 0.25, the
            // threshold becomes 5.0 and viewingWindow becomes a new VrViewingWindowConfig.
            // element5 is unwrapped only when bit 0x20 shows that it was decoded.
            return VrConfig(
                vrContentType = if (index and 0x1 == 0) VrContentType.None else element0,
                isStereo = if (index and 0x2 == 0) false else element1,
                startPosition = if (index and 0x4 == 0) 0.0 else element2,
                viewingDirectionChangeEventInterval = if (index and 0x8 == 0) 0.25 else element3,
                viewingDirectionChangeThreshold = if (index and 0x10 == 0) 5.0 else element4,
                viewingWindow = if (index and 0x20 == 0) VrViewingWindowConfig() else element5!!
            )
        }
    }

    override fun serialize(encoder: Encoder, value: VrConfig) {
        with(encoder.beginStructure(descriptor)) {
            // contentType is left out when it is None, the same value decoding restores when the
            // element is absent.
            if (shouldEncodeElementDefault(descriptor, 0) ||
                value.vrContentType != VrContentType.None
            )
                encodeNullableSerializableElement(descriptor, 0, VrContentType.serializer(), value.vrContentType)
            // false is the decoding default, so only true is written unless defaults are
            // requested.
            if (shouldEncodeElementDefault(descriptor, 1) ||
                value.isStereo
            )
                encodeBooleanElement(descriptor, 1, value.isStereo)
            // startPosition is written when it compares unequal to 0.0, the decoding default.
            if (shouldEncodeElementDefault(descriptor, 2) ||
                !value.startPosition.compareTo(0.0).equals(0)
            )
                encodeDoubleElement(descriptor, 2, value.startPosition)
            // The interval is written when it differs from 0.25, the value decoding restores when
            // the element is absent.
            if (shouldEncodeElementDefault(descriptor, 3) ||
                !value.viewingDirectionChangeEventInterval.compareTo(0.25).equals(0)
            )
                encodeDoubleElement(descriptor, 3, value.viewingDirectionChangeEventInterval)
            // The threshold is written when it differs from 5.0, the value decoding restores when
            // the element is absent.
            if (shouldEncodeElementDefault(descriptor, 4) ||
                !value.viewingDirectionChangeThreshold.compareTo(5.0).equals(0)
            )
                encodeDoubleElement(descriptor, 4, value.viewingDirectionChangeThreshold)
            // viewingWindow is skipped when it compares equal to a freshly constructed
            // VrViewingWindowConfig, the same object decoding creates for a missing element.
            if (shouldEncodeElementDefault(descriptor, 5) ||
                value.viewingWindow !=
                VrViewingWindowConfig()
            )
                encodeSerializableElement(
                    descriptor,
                    5,
                    ContextualSerializer(VrViewingWindowConfig::class, null, emptyArray()),
                    value.viewingWindow
                )
            // Closing the structure after the optional writes keeps the output well formed even
            // when every element was skipped.
            endStructure(descriptor)
        }
    }
}
