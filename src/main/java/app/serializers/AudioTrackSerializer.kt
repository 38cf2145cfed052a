/*
 * Turns a player audio track into output one way only: serialize maps the track to
 * AudioTrackSurrogate and encodes that with the surrogate's own serializer, and the descriptor
 * comes from the same serializer so the declared shape matches what is written.
 */
package app.serializers

import com.bitmovin.player.api.media.audio.AudioTrack
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] to [AudioTrack].
 */
object AudioTrackSerializer : KSerializer<AudioTrack> {
  @OptIn(ExperimentalSerializationApi::class)
  override val descriptor = AudioTrackSurrogate.serializer().descriptor

  /**
   * Always throws, so audio tracks cannot be read back.
   */
  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserializing AudioTrack is not implemented")
  }

  override fun serialize(encoder: Encoder, value: AudioTrack) {
    encoder.encodeSerializableValue(AudioTrackSurrogate.serializer(), value.toSurrogate())
  }

  /**
   * Convert a [AudioTrack] to a [AudioTrackSurrogate].
   */
  private fun AudioTrack.toSurrogate(): AudioTrackSurrogate {
    return AudioTrackSurrogate(
      url = this.url,
      label = this.label,
      id = this.id,
      default = this.isDefault,
      lang = this.language,
      roles = this.roles
    )
  }
}
