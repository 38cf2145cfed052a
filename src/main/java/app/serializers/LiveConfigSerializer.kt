/*
 * Converts a LiveConfig to and from four optional fields: a contextual LowLatencyConfig, a list of
 * contextual SynchronizationConfigEntry, and two doubles. The ContextualSerializer instances look
 * up their real serializer in the format's serializers module at run time. On decode, any field
 * that is absent falls back to a fixed default. On encode, a field equal to that same default is
 * left out unless the format asks for defaults. The two sides share the defaults null, empty list,
 * -1.0 and -40.0, so they must be changed together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.live.LiveConfig
import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.SynchronizationConfigEntry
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

object LiveConfigSerializer : KSerializer<LiveConfig> {
    /**
     * Every element is optional, so a missing key is never an error here. Element indexes 0 to 3
     * map to seen1 bits 1, 2, 4 and 8.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LiveConfig", null, 4).apply {
        addElement("lowLatencyConfig", true)
        addElement("synchronization", true)
        addElement("liveEdgeOffset", true)
        addElement("minTimeShiftBufferDepth", true)
    }

    override fun serialize(encoder: Encoder, value: LiveConfig) {
        encodeValue(encoder, value)
    }

        override fun deserialize(decoder: Decoder): LiveConfig {
        var seen1: Int = 0
        var local0: LowLatencyConfig? = null
        var local1: List<SynchronizationConfigEntry>? = null
        // These 0.0 values are only placeholders. An unseen double is replaced by its default when
        // the object is built, not by 0.0.
        var local2: Double = 0.0
        var local3: Double = 0.0
        val input = decoder.beginStructure(descriptor)
        // In sequential mode all four elements are read, and seen1 becomes 15. As a result, none
        // of the defaults below apply.
        if (input.decodeSequentially()) {
            local0 = input.decodeNullableSerializableElement(descriptor,0,ContextualSerializer(LowLatencyConfig::class, null, arrayOf<KSerializer<*>>()),null)
            // synchronization is decoded as a non-null list, which is why local1!! cannot fail
            // whenever bit 2 is set.
            local1 = input.decodeSerializableElement(descriptor,1,ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, arrayOf<KSerializer<*>>())),null)
            local2 = input.decodeDoubleElement(descriptor,2)
            local3 = input.decodeDoubleElement(descriptor,3)
            seen1 = 15
        } else  {
            var local4: Boolean = true
            var local5: Int = 0
            loop@while (local4) {
                local5 = input.decodeElementIndex(descriptor)
                when (local5) {
                    CompositeDecoder.DECODE_DONE -> {
                        local4 = false
                    }
                    0 -> {
                        local0 = input.decodeNullableSerializableElement(descriptor,0,ContextualSerializer(LowLatencyConfig::class, null, arrayOf<KSerializer<*>>()), local0)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        local1 = input.decodeSerializableElement(descriptor,1,ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, arrayOf<KSerializer<*>>())), local1)
                        seen1 = seen1 or 2
                    }
                    2 -> {
                        local2 = input.decodeDoubleElement(descriptor,2)
                        seen1 = seen1 or 4
                    }
                    3 -> {
                        local3 = input.decodeDoubleElement(descriptor,3)
                        seen1 = seen1 or 8
                    }
                    else -> throw UnknownFieldException(local5)
                }
            }
        }
        input.endStructure(descriptor)
        // Each argument uses the decoded value only if its bit is set; otherwise it uses the
        // default. For example, input with only liveEdgeOffset 3.0 gives seen1 = 4, which yields
        // LiveConfig(null, emptyList(), 3.0, -40.0).
        return LiveConfig(if ((seen1 and 1) == 0) null else local0, if ((seen1 and 2) == 0) emptyList() else local1!!, if ((seen1 and 4) == 0) -1.0 else local2, if ((seen1 and 8) == 0) -40.0 else local3)
    }

        fun encodeValue(encoder: Encoder, value: LiveConfig) {
        val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
        // shouldEncodeElementDefault is true when the format is set to write default values.
        // Otherwise each field is written only when it differs from the default that deserialize
        // would fill in.
        val index0: Boolean = output.shouldEncodeElementDefault(this.descriptor, 0)
        if (index0 || value.lowLatencyConfig != null) {
            output.encodeNullableSerializableElement(this.descriptor, 0, ContextualSerializer(LowLatencyConfig::class, null, arrayOf<KSerializer<*>>()), value.lowLatencyConfig)
        }
        val index1: Boolean = output.shouldEncodeElementDefault(this.descriptor, 1)
        // The check compares against a new empty list using list equality, so any empty
        // synchronization list is omitted.
        if (index1 || value.synchronization != emptyList<SynchronizationConfigEntry>()) {
            output.encodeSerializableElement(this.descriptor, 1, ListSerializer(ContextualSerializer(SynchronizationConfigEntry::class, null, arrayOf<KSerializer<*>>())), value.synchronization)
        }
        val index2: Boolean = output.shouldEncodeElementDefault(this.descriptor, 2)
        // The check is an exact double comparison, so only a value of exactly -1.0 counts as the
        // default and is skipped.
        if (index2 || value.liveEdgeOffset != -1.0) {
            output.encodeDoubleElement(this.descriptor, 2, value.liveEdgeOffset)
        }
        val index3: Boolean = output.shouldEncodeElementDefault(this.descriptor, 3)
        // A minTimeShiftBufferDepth of exactly -40.0 is omitted. Decoding restores it, because an
        // absent bit 8 maps back to -40.0.
        if (index3 || value.minTimeShiftBufferDepth != -40.0) {
            output.encodeDoubleElement(this.descriptor, 3, value.minTimeShiftBufferDepth)
        }
        output.endStructure(this.descriptor)
    }
}
