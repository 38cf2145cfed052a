/*
 * Writes an ImaAdDataImpl by copying its fields into an ImaAdDataSurrogate and encoding that
 * surrogate with the surrogate's generated serializer. The descriptor is also taken from the
 * surrogate, so the declared shape and the written output match. Deserialization is not supported
 * and always throws NotImplementedError.
 */
package app.serializers

import ima.ImaAdDataImpl
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object DefaultImaAdDataSerializer : KSerializer<ImaAdDataImpl> {
    override val descriptor = ImaAdDataSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Nothing {
        throw NotImplementedError("Deserializing DefaultImaAdData not implemented")
    }

    override fun serialize(encoder: Encoder, value: ImaAdDataImpl) {
        // Arguments are positional, so their order must match the ImaAdDataSurrogate constructor
        // exactly or fields will land under the wrong names.
        val t = ImaAdDataSurrogate(
            value.mimeType,
            value.bitrate,
            value.minBitrate,
            value.maxBitrate,
            value.dealId,
            value.traffickingParameters,
            value.adTitle,
            value.adSystem,
            value.wrapperAdIds,
            value.wrapperAdSystems,
            value.wrapperCreativeIds,
            value.adDescription,
            value.advertiser,
            value.apiFramework,
            value.creative,
            value.mediaFileId,
            value.delivery,
            value.codec,
            value.minSuggestedDuration,
            value.pricing,
            value.survey
        )
        // Field names and their order in the output come from the surrogate's serializer;
        // ImaAdDataImpl itself is never encoded directly.
        encoder.encodeSerializableValue(ImaAdDataSurrogate.serializer(), t)
    }
}
