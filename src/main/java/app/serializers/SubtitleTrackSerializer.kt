/*
 * Converts SubtitleTrack to and from SubtitleTrackSurrogate, reusing the surrogate's descriptor
 * and serializer so the encoded shape is the surrogate's. The fields map across by meaning:
 * language is stored as lang and isDefault as default.
 */
package app.serializers

import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object SubtitleTrackSerializer : KSerializer<SubtitleTrack> {
    override val descriptor: SerialDescriptor = SubtitleTrackSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): SubtitleTrack {
        val obj = decoder.decodeSerializableValue(SubtitleTrackSurrogate.serializer())
        // The arguments are positional, so their order must follow the SubtitleTrack constructor's
        // parameter order. The surrogate field names do not enforce it.
        return SubtitleTrack(
            obj.url,
            obj.mimeType,
            obj.label,
            obj.id,
            obj.default,
            obj.lang,
            obj.isForced,
            obj.roles
        )
    }

    override fun serialize(encoder: Encoder, value: SubtitleTrack) {
        // Named arguments make the field pairing here independent of the surrogate's parameter
        // order.
        val valueSurrogate = SubtitleTrackSurrogate(
            lang = value.language,
            mimeType = value.mimeType,
            isForced = value.isForced,
            url = value.url,
            label = value.label,
            id = value.id,
            default = value.isDefault,
            roles = value.roles
        );
        encoder.encodeSerializableValue(SubtitleTrackSurrogate.serializer(), valueSurrogate);
    }
}
