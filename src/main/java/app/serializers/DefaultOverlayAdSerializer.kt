/*
 * Writes a DefaultOverlayAd one way only: serialize copies the ad into DefaultOverlayAdSurrogate
 * and encodes it with that class's serializer, and the descriptor comes from the same serializer
 * so both agree on the shape.
 */
package app.serializers

import ads.model.DefaultOverlayAd
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A [KSerializer] to DefaultOverlayAd
 */
object DefaultOverlayAdSerializer : KSerializer<DefaultOverlayAd> {
  @OptIn(ExperimentalSerializationApi::class)
  override val descriptor = DefaultOverlayAdSurrogate.serializer().descriptor

  /**
   * Always throws; overlay ads are never read back through this serializer.
   */
  override fun deserialize(decoder: Decoder): Nothing {
    throw NotImplementedError("Deserializing DefaultOverlayAd not implemented")
  }

  override fun serialize(encoder: Encoder, value: DefaultOverlayAd) {
    encoder.encodeSerializableValue(
      DefaultOverlayAdSurrogate.serializer(),
      value.toSurrogate()
    )
  }

  private fun DefaultOverlayAd.toSurrogate(): DefaultOverlayAdSurrogate {
    // Seven properties are copied one to one, keeping their names.
    return DefaultOverlayAdSurrogate(
      width = this.width,
      height = this.height,
      isLinear = this.isLinear,
      id = this.id,
      mediaFileUrl = this.mediaFileUrl,
      clickThroughUrl = this.clickThroughUrl,
      data = this.data,
    )
  }
}
