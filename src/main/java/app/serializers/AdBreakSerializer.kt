/*
 * Encodes any AdBreak subtype by copying its id, schedule time, ads and replace-content duration
 * into an AdBreakSurrogate and encoding that surrogate. Subclasses supply only the concrete class,
 * and decoding always throws NotImplementedError.
 */
package app.serializers

import com.bitmovin.player.api.advertising.AdBreak
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.reflect.KClass

abstract class AdBreakSerializer<T : AdBreak>(serializedClass: KClass<T>) :
    KSerializer<T> {
    /**
     * The serial name is the concrete class's qualified name, so each subclass serializer gets its
     * own name. The surrogate descriptor is passed as a type parameter. A class without a
     * qualified name yields the text "null".
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        serializedClass.qualifiedName.toString(),
        AdBreakSurrogate.serializer().descriptor
    )

    override fun deserialize(decoder: Decoder): Nothing =
        throw NotImplementedError("Deserializing AdBreak not implemented")

    override fun serialize(encoder: Encoder, value: T) =
        encoder.encodeSerializableValue(
            AdBreakSurrogate.serializer(),
            AdBreakSurrogate(
                id = value.id,
                scheduleTime = value.scheduleTime,
                ads = value.ads,
                replaceContentDuration = value.replaceContentDuration
            )
        )
}
