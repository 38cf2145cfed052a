/*
 * Converts the player's AdStarted event to and from a structure of eight elements: seven are
 * required, and the nullable ad is optional. The descriptor fixes each element's index, and
 * serialize and deserialize both address elements by those indices, so all three must change
 * together. Decoding sets one bit of a mask for each element it reads, then checks the mask
 * against the required bits before it builds the event. The file-level Suppress lets the file use
 * internal kotlinx.serialization members such as PluginGeneratedSerialDescriptor and
 * throwMissingFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdSourceType
import com.bitmovin.player.api.event.PlayerEvent
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

object AdStartedSerializer : KSerializer<PlayerEvent.AdStarted> {
    /**
     * Element indices follow the addElement order, from 0 for clientType to 7 for ad. The second
     * argument marks only ad as optional, which lets the encoder skip it and the decoder accept
     * its absence.
     */
    override val descriptor = PluginGeneratedSerialDescriptor(
            "com.bitmovin.player.api.event.PlayerEvent.AdStarted", null, 8).apply {
        addElement("clientType", false)
        addElement("clickThroughUrl", false)
        addElement("indexInQueue", false)
        addElement("duration", false)
        addElement("timeOffset", false)
        addElement("position", false)
        addElement("skipOffset", false)
        addElement("ad", true)
    }

    override fun serialize(encoder: Encoder, value: PlayerEvent.AdStarted) {
        val output = encoder.beginStructure(descriptor)

        // clientType goes through a ContextualSerializer, so a serializer registered for
        // AdSourceType in the format's serializers module takes precedence. Without one, the
        // nullable enum serializer is the fallback.
        output.encodeNullableSerializableElement(descriptor, 0,
                ContextualSerializer(AdSourceType::class,
                        AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()), value.clientType)
        output.encodeNullableSerializableElement(descriptor, 1,
                String.serializer(), value.clickThroughUrl)
        output.encodeIntElement(descriptor, 2, value.indexInQueue)
        output.encodeDoubleElement(descriptor, 3, value.duration)
        output.encodeDoubleElement(descriptor, 4, value.timeOffset)
        output.encodeNullableSerializableElement(descriptor, 5,
                String.serializer(), value.position)
        output.encodeDoubleElement(descriptor, 6, value.skipOffset)
        // A format that skips defaults leaves a null ad out entirely. When defaults are encoded,
        // or ad is set, it is written with a polymorphic serializer, so the concrete Ad subtype is
        // recorded with it.
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.ad != null) {
            output.encodeNullableSerializableElement(descriptor, 7,
                    ContextualSerializer(Ad::class,
                            PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), value.ad)
        }

        output.endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): PlayerEvent.AdStarted {
        val input = decoder.beginStructure(descriptor)
        // Bit i of bitMask0 is set once element i has been read; for example, reading clientType
        // sets 1 and reading ad sets 128.
        var bitMask0 = 0
        var clientType: AdSourceType? = null
        var clickThroughUrl: String? = null
        // These zero defaults never reach the event: every element except ad is required, so a
        // missing one throws before the constructor runs.
        var indexInQueue = 0
        var duration = 0.0
        var timeOffset = 0.0
        var position: String? = null
        var skipOffset = 0.0
        var ad: Ad? = null
        // A format that reports sequential decoding supplies all eight elements in index order, so
        // each is read once without asking for indices.
        if (input.decodeSequentially()) {
            clientType = input.decodeNullableSerializableElement(descriptor, 0,
                    ContextualSerializer(AdSourceType::class,
                            AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()), null)
            bitMask0 = bitMask0 or 1
            clickThroughUrl = input.decodeNullableSerializableElement(descriptor, 1,
                    String.serializer(), null)
            bitMask0 = bitMask0 or 2
            indexInQueue = input.decodeIntElement(descriptor, 2)
            bitMask0 = bitMask0 or 4
            duration = input.decodeDoubleElement(descriptor, 3)
            bitMask0 = bitMask0 or 8
            timeOffset = input.decodeDoubleElement(descriptor, 4)
            bitMask0 = bitMask0 or 16
            position = input.decodeNullableSerializableElement(descriptor, 5,
                    String.serializer(), null)
            bitMask0 = bitMask0 or 32
            skipOffset = input.decodeDoubleElement(descriptor, 6)
            bitMask0 = bitMask0 or 64
            ad = input.decodeNullableSerializableElement(descriptor, 7,
                    ContextualSerializer(Ad::class,
                            PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), null)
            bitMask0 = bitMask0 or 128
        } else {
            var done = false
            while (!done) {
                // Elements may arrive in any order. Each read passes the value decoded so far, so
                // the format decides what a repeated element does.
                when (val index = input.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> done = true
                    0 -> {
                        clientType = input.decodeNullableSerializableElement(descriptor, 0,
                                ContextualSerializer(AdSourceType::class,
                                        AdSourceType.serializer().nullable as KSerializer<AdSourceType>, emptyArray()),
                                clientType)
                        bitMask0 = bitMask0 or 1
                    }
                    1 -> {
                        clickThroughUrl = input.decodeNullableSerializableElement(descriptor, 1,
                                String.serializer(), clickThroughUrl)
                        bitMask0 = bitMask0 or 2
                    }
                    2 -> {
                        indexInQueue = input.decodeIntElement(descriptor, 2)
                        bitMask0 = bitMask0 or 4
                    }
                    3 -> {
                        duration = input.decodeDoubleElement(descriptor, 3)
                        bitMask0 = bitMask0 or 8
                    }
                    4 -> {
                        timeOffset = input.decodeDoubleElement(descriptor, 4)
                        bitMask0 = bitMask0 or 16
                    }
                    5 -> {
                        position = input.decodeNullableSerializableElement(descriptor, 5,
                                String.serializer(), position)
                        bitMask0 = bitMask0 or 32
                    }
                    6 -> {
                        skipOffset = input.decodeDoubleElement(descriptor, 6)
                        bitMask0 = bitMask0 or 64
                    }
                    7 -> {
                        ad = input.decodeNullableSerializableElement(descriptor, 7,
                                ContextualSerializer(Ad::class,
                                        PolymorphicSerializer(Ad::class).nullable as KSerializer<Ad>, emptyArray()), ad)
                        bitMask0 = bitMask0 or 128
                    }
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        input.endStructure(descriptor)

        // All elements except the optional "ad" are required
        val mask0 = 127
        // Example: if skipOffset is missing, bitMask0 is 191. 191 and 127 gives 63, and 63 xor 127
        // gives 64, which is the bit of the missing element, so the exception is thrown for it.
        if (bitMask0 and mask0 xor mask0 != 0) {
            throwMissingFieldException(bitMask0, mask0, descriptor)
        }

        // ad stays null unless bit 128 was set by reading element 7.
        return PlayerEvent.AdStarted(clientType, clickThroughUrl, indexInQueue, duration, timeOffset, position,
                skipOffset, if (bitMask0 and 128 == 0) null else ad)
    }

}
