/*
 * Serializes SynchronizationConfigEntry with kotlinx.serialization as a two-element structure: a
 * required string source at index 0 and a required LiveSynchronizationMethod enum at index 1. It
 * uses library-internal descriptor and enum-serializer helpers, reachable because of the file's
 * suppressions. Decoding reads the elements sequentially or by index and records each in a
 * bitmask. It rejects input missing either element before building the entry. Encoding always
 * writes both elements in index order.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.live.LiveSynchronizationMethod
import com.bitmovin.player.api.live.SynchronizationConfigEntry
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

internal object SynchronizationConfigEntrySerializer : KSerializer<SynchronizationConfigEntry> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.live.SynchronizationConfigEntry",
            null,
            2
        ).apply {
            // Neither element is optional, so decoding requires bit 1 (source) and bit 2 (method)
            // to be set.
            addElement("source", false)
            addElement("method", false)
        }

        override fun deserialize(decoder: Decoder): SynchronizationConfigEntry {
            val desc = descriptor
            val input = decoder.beginStructure(desc)
            val sequential = input.decodeSequentially()
            var source: String? = null
            var method: LiveSynchronizationMethod?
            var seenFields: Int
            if (sequential) {
                source = input.decodeStringElement(desc, 0)
                method = input.decodeSerializableElement(
                    desc, 1,
                    createSimpleEnumSerializer(
                        "com.bitmovin.player.api.live.LiveSynchronizationMethod",
                        LiveSynchronizationMethod.values()
                    ),
                    null
                )
                // 3 means both bits are set, since sequential input always supplies source and
                // then method.
                seenFields = 3
            } else {
                method = null
                var continueReading = 1
                seenFields = 0
                while (continueReading != 0) {
                    val index = input.decodeElementIndex(desc)
                    if (index != -1) {
                        // Index 0 is the source and 1 the method; any other index short of -1 is
                        // rejected as an unknown field.
                        if (index != 0) {
                            if (index != 1) throw UnknownFieldException(index)
                            method = input.decodeSerializableElement(
                                desc, 1,
                                createSimpleEnumSerializer(
                                    "com.bitmovin.player.api.live.LiveSynchronizationMethod",
                                    LiveSynchronizationMethod.values()
                                ),
                                method
                            )
                            // A repeated method key overwrites the earlier value and leaves the
                            // bit set.
                            seenFields = seenFields or 2
                        } else {
                            source = input.decodeStringElement(desc, 0)
                            seenFields = seenFields or 1
                        }
                    } else {
                        continueReading = 0
                    }
                }
            }
            input.endStructure(desc)
            // Example: input with only source leaves seenFields at 1, and 1 and 3 is 1, not 3, so
            // a missing-field exception is thrown. This check is what keeps the non-null
            // assertions below from failing.
            if (3 != (seenFields and 3)) throwMissingFieldException(seenFields, 3, desc)
            return SynchronizationConfigEntry(source!!, method!!)
        }

        override fun serialize(encoder: Encoder, value: SynchronizationConfigEntry) {
            val desc = descriptor
            val output = encoder.beginStructure(desc)
            // Both elements are written unconditionally, whatever their values.
            output.encodeStringElement(desc, 0, value.source)
            output.encodeSerializableElement(
                desc, 1,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.live.LiveSynchronizationMethod",
                    LiveSynchronizationMethod.values()
                ),
                value.method
            )
            output.endStructure(desc)
        }

}
