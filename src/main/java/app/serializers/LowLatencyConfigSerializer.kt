/*
 * Converts a LowLatencyConfig to and from three optional fields: a target latency double and two
 * LowLatencySynchronizationConfig values. The two config values are resolved through the
 * contextual serializers module. On decode, a missing field becomes a default: 5.0, a config with
 * playbackRate 1.2f, or a config with playbackRate 0.95f. On encode, a field is skipped when it
 * compares equal to that same default, unless the format asks for defaults. This keeps an omitted
 * field stable across a round trip.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.live.LowLatencyConfig
import com.bitmovin.player.api.live.LowLatencySynchronizationConfig
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object LowLatencyConfigSerializer : KSerializer<LowLatencyConfig> {
    /**
     * All three elements are optional. Their indexes 0, 1 and 2 correspond to seen1 bits 1, 2 and
     * 4.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.bitmovin.player.api.live.LowLatencyConfig", null, 3).apply {
        addElement("targetLatency", true)
        addElement("catchupConfig", true)
        addElement("fallbackConfig", true)
    }


    override fun serialize(encoder: Encoder, value: LowLatencyConfig) {
        encodeValue(encoder, value)
    }

        override fun deserialize(decoder: Decoder): LowLatencyConfig {
        var seen1: Int = 0
        // 0.0 is only a placeholder. If targetLatency is absent, the returned object gets 5.0, not
        // this value.
        var local0: Double = 0.0
        var local1: LowLatencySynchronizationConfig? = null
        var local2: LowLatencySynchronizationConfig? = null
        val input = decoder.beginStructure(descriptor)
        // In sequential mode every element is read in order, and seen1 becomes 7. Because of that,
        // no default is used.
        if (input.decodeSequentially()) {
            local0 = input.decodeDoubleElement(descriptor,0)
            // The element is decoded as non-null, so after bit 2 is set the later local1!! always
            // has a value.
            local1 = input.decodeSerializableElement(descriptor,1,ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf<KSerializer<*>>()),null)
            local2 = input.decodeSerializableElement(descriptor,2,ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf<KSerializer<*>>()),null)
            seen1 = 7
        } else  {
            var local3: Boolean = true
            var local4: Int = 0
            loop@while (local3) {
                local4 = input.decodeElementIndex(descriptor)
                when (local4) {
                    CompositeDecoder.DECODE_DONE -> {
                        local3 = false
                    }
                    0 -> {
                        local0 = input.decodeDoubleElement(descriptor,0)
                        seen1 = seen1 or 1
                    }
                    1 -> {
                        // A repeated catchupConfig key is decoded again with the previous value
                        // passed in, and the latest one is kept.
                        local1 = input.decodeSerializableElement(descriptor,1,ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf<KSerializer<*>>()), local1)
                        seen1 = seen1 or 2
                    }
                    2 -> {
                        local2 = input.decodeSerializableElement(descriptor,2,ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf<KSerializer<*>>()), local2)
                        seen1 = seen1 or 4
                    }
                    else -> throw UnknownFieldException(local4)
                }
            }
        }
        input.endStructure(descriptor)
        // Each missing element is replaced by its default. For example, input with only
        // targetLatency 3.0 gives seen1 = 1, which produces targetLatency 3.0, catchupConfig with
        // playbackRate 1.2f, and fallbackConfig with playbackRate 0.95f.
        return LowLatencyConfig(if ((seen1 and 1) == 0) 5.0 else local0, if ((seen1 and 2) == 0) LowLatencySynchronizationConfig(playbackRate = 1.2f) else local1!!, if ((seen1 and 4) == 0) LowLatencySynchronizationConfig(playbackRate = 0.95f) else local2!!)
    }

    fun encodeValue(encoder: Encoder, value: LowLatencyConfig) {
        val output: CompositeEncoder = encoder.beginStructure(this.descriptor)
        val index0: Boolean = output.shouldEncodeElementDefault(this.descriptor, 0)
        // The target latency is skipped when it is exactly 5.0 and defaults are not requested.
        // Decoding restores 5.0 when the key is missing.
        if (index0 || value.targetLatency != 5.0) {
            output.encodeDoubleElement(this.descriptor, 0, value.targetLatency)
        }
        val index1: Boolean = output.shouldEncodeElementDefault(this.descriptor, 1)
        // The value is compared with a newly built config using equals. Whether an equivalent
        // config is omitted therefore depends on how LowLatencySynchronizationConfig defines
        // equality.
        if (index1 || value.catchupConfig != LowLatencySynchronizationConfig(playbackRate = 1.2f)) {
            output.encodeSerializableElement(this.descriptor, 1, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf<KSerializer<*>>()), value.catchupConfig)
        }
        val index2: Boolean = output.shouldEncodeElementDefault(this.descriptor, 2)
        // fallbackConfig is treated the same way, compared against a default built with
        // playbackRate 0.95f.
        if (index2 || value.fallbackConfig != LowLatencySynchronizationConfig(playbackRate = 0.95f)) {
            output.encodeSerializableElement(this.descriptor, 2, ContextualSerializer(LowLatencySynchronizationConfig::class, null, arrayOf<KSerializer<*>>()), value.fallbackConfig)
        }
        output.endStructure(this.descriptor)
    }
}
