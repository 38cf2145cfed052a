/*
 * Serializes a player SourceConfig by converting it to and from a SourceConfigSurrogate and
 * delegating to that surrogate's generated serializer, so the wire format is whatever the
 * surrogate describes. On decode, SourceResolver.toSource supplies the URL and source type. Poster
 * persistence and start-offset options are read back from the surrogate's startOffset container.
 * On encode, the config's fields are handed to the surrogate constructor one by one.
 */
package app.serializers

import com.bitmovin.player.api.media.LabelingConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceConfigSerializer : KSerializer<SourceConfig> {
        /**
         * Reusing the surrogate's descriptor keeps the declared schema identical to what is
         * actually written and read.
         */
        override val descriptor: SerialDescriptor = SourceConfigSurrogate.serializer().descriptor

        override fun deserialize(decoder: Decoder): SourceConfig {
            val surrogate = decoder.decodeSerializableValue(SourceConfigSurrogate.serializer())
            // The first of the returned pair is the URL and the second the source type.
            val urlAndType = SourceResolver.toSource(surrogate)
            // persistentPoster may be null; the config then gets false for isPosterPersistent.
            val posterPersistent = surrogate.startOffset.persistentPoster
            val config = SourceConfig(
                url = urlAndType.first,
                type = urlAndType.second,
                title = surrogate.title,
                description = surrogate.description,
                posterSource = surrogate.poster,
                isPosterPersistent = posterPersistent ?: false,
                subtitleTracks = surrogate.subtitleTracks,
                thumbnailTrack = surrogate.thumbnailTrack,
                drmConfig = surrogate.drm,
                labelingConfig = LabelingConfig(),
                vrConfig = surrogate.vr,
                videoCodecPriority = surrogate.videoCodecPriority,
                audioCodecPriority = surrogate.audioCodecPriority,
                options = SourceOptions(
                    surrogate.startOffset.startOffset,
                    surrogate.startOffset.startOffsetTimelineReference
                ),
                metadata = surrogate.metadata,
            )
            return config
        }

        override fun serialize(encoder: Encoder, value: SourceConfig) {
            // Only the fields named here reach the encoded output; the config's labelingConfig is
            // not passed on.
            val surrogate = SourceConfigSurrogate(
                url = value.url,
                type = value.type,
                title = value.title,
                description = value.description,
                poster = value.posterSource,
                isPersistentPoster = value.isPosterPersistent,
                options = value.options,
                subtitleTracks = value.subtitleTracks,
                thumbnailTrack = value.thumbnailTrack,
                drm = value.drmConfig,
                vr = value.vrConfig,
                videoCodecPriority = value.videoCodecPriority,
                audioCodecPriority = value.audioCodecPriority,

                metadata = value.metadata,
            )
            encoder.encodeSerializableValue(SourceConfigSurrogate.serializer(), surrogate)
        }

}
