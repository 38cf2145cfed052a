/*
 * Converts SourceEvent.DownloadFinished to and from a seven-element structure, with the descriptor
 * below fixing each field's index. Both directions share that descriptor, so an index used in
 * serialize must match the one deserialize reads. Deserialization gathers values into locals and
 * sets one mask bit per element read. It builds the event only when all seven bits are set. The
 * file-level suppressions allow internal kotlinx.serialization members such as
 * PluginGeneratedSerialDescriptor and throwMissingFieldException to be used.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.createSimpleEnumSerializer
import kotlinx.serialization.internal.throwMissingFieldException

@OptIn(InternalSerializationApi::class)
object DownloadFinishedSerializer : KSerializer<SourceEvent.DownloadFinished> {
    /**
     * The element count 7 must equal the number of addElement calls below, because indices 0 to 6
     * are used throughout.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
        "com.bitmovin.player.api.event.SourceEvent.DownloadFinished",
        null,
        7
    ).apply {
        // Passing false marks every element as required, and the order of these calls assigns
        // indices 0 to 6.
        addElement("downloadType", false)
        addElement("url", false)
        addElement("lastRedirectLocation", false)
        addElement("downloadTime", false)
        addElement("httpStatus", false)
        addElement("size", false)
        addElement("isSuccess", false)
    }

    override fun deserialize(decoder: Decoder): SourceEvent.DownloadFinished {
        val compositeDecoder = decoder.beginStructure(descriptor)
        // downloadType and url start as null so the final non-null casts depend on the mask check.
        // The primitives start at placeholders that are never returned, because an absent element
        // fails that check.
        var downloadType: HttpRequestType? = null
        var url: String? = null
        var lastRedirectLocation: String? = null
        var downloadTime = 0.0
        var httpStatus = 0
        var size = 0L
        var isSuccess = false
        // Bit i is set when element i is read. When all seven are seen the mask is 127, binary
        // 1111111.
        var mask = 0

        // A decoder reporting sequential mode supplies every element in index order, so each one
        // is read directly and the mask is set to 127 at once.
        if (compositeDecoder.decodeSequentially()) {
            downloadType = compositeDecoder.decodeSerializableElement(
                descriptor,
                0,
                createSimpleEnumSerializer(
                    "com.bitmovin.player.api.network.HttpRequestType",
                    HttpRequestType.values()
                ), null
            ) as HttpRequestType?
            url = compositeDecoder.decodeStringElement(descriptor, 1)
            // lastRedirectLocation is the only nullable element, so it is read with the nullable
            // decode call.
            lastRedirectLocation =
                compositeDecoder.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null) as String?
            downloadTime = compositeDecoder.decodeDoubleElement(descriptor, 3)
            httpStatus = compositeDecoder.decodeIntElement(descriptor, 4)
            size = compositeDecoder.decodeLongElement(descriptor, 5)
            isSuccess = compositeDecoder.decodeBooleanElement(descriptor, 6)
            mask = 127
        } else {
            // In the other mode elements may arrive in any order. decodeElementIndex returns -1
            // once the structure is finished, which stops the loop.
            var running = 1
            while (running != 0) {
                val decodeElementIndex = compositeDecoder.decodeElementIndex(descriptor)
                when (decodeElementIndex) {
                    -1 -> running = 0
                    0 -> {
                        // The value decoded so far is passed as the previous value, and the enum
                        // serializer maps the encoded name to an HttpRequestType constant.
                        downloadType = compositeDecoder.decodeSerializableElement(
                            descriptor,
                            0,
                            createSimpleEnumSerializer(
                                "com.bitmovin.player.api.network.HttpRequestType",
                                HttpRequestType.values()
                            ),
                            downloadType
                        ) as HttpRequestType?
                        mask = mask or 1
                    }
                    1 -> {
                        url = compositeDecoder.decodeStringElement(descriptor, 1)
                        mask = mask or 2
                    }

                    2 -> {
                        lastRedirectLocation = compositeDecoder.decodeNullableSerializableElement(
                            descriptor,
                            2,
                            StringSerializer,
                            lastRedirectLocation
                        ) as String?
                        mask = mask or 4
                    }

                    3 -> {
                        downloadTime = compositeDecoder.decodeDoubleElement(descriptor, 3)
                        mask = mask or 8
                    }

                    4 -> {
                        httpStatus = compositeDecoder.decodeIntElement(descriptor, 4)
                        mask = mask or 16
                    }

                    5 -> {
                        size = compositeDecoder.decodeLongElement(descriptor, 5)
                        mask = mask or 32
                    }

                    6 -> {
                        isSuccess = compositeDecoder.decodeBooleanElement(descriptor, 6)
                        mask = mask or 64
                    }

                    else -> {
                        // Any index outside 0 to 6 stops decoding with an exception instead of
                        // being skipped.
                        throw UnknownFieldException(decodeElementIndex)
                    }
                }
            }
        }
        compositeDecoder.endStructure(descriptor)
        // Example: if url never arrived, the mask is 125. Then 125 and 127 gives 125, not 127, so
        // the missing element is reported from the cleared bit 2.
        if (127 != (mask and 127)) {
            throwMissingFieldException(mask, 127, descriptor)
        }
        // The casts rely on the mask check above having confirmed that elements 0 and 1 were
        // decoded.
        return SourceEvent.DownloadFinished(
            downloadType as HttpRequestType,
            url as String,
            lastRedirectLocation,
            downloadTime,
            httpStatus,
            size,
            isSuccess
        )
    }

    /**
     * All seven elements are written in index order, and lastRedirectLocation is written even when
     * null. The output therefore carries every required element that deserialize checks for.
     */
    override fun serialize(encoder: Encoder, value: SourceEvent.DownloadFinished) {
        val encodeStructure = encoder.beginStructure(descriptor)
        encodeStructure.encodeSerializableElement(
            descriptor,
            0,
            createSimpleEnumSerializer(
                "com.bitmovin.player.api.network.HttpRequestType",
                HttpRequestType.values()
            ),
            value.downloadType
        )
        encodeStructure.encodeStringElement(descriptor, 1, value.url)
        encodeStructure.encodeNullableSerializableElement(
            descriptor,
            2,
            StringSerializer,
            value.lastRedirectLocation
        )
        encodeStructure.encodeDoubleElement(descriptor, 3, value.downloadTime)
        encodeStructure.encodeIntElement(descriptor, 4, value.httpStatus)
        encodeStructure.encodeLongElement(descriptor, 5, value.size)
        encodeStructure.encodeBooleanElement(descriptor, 6, value.isSuccess)
        encodeStructure.endStructure(descriptor)
    }
}
