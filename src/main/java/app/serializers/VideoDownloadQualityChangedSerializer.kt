/*
 * Encodes the event as two nullable elements whose serializers come from the VideoQuality entry in
 * the format's serializers module. Element 0, "sourceQuality", carries oldVideoQuality, and
 * element 1, "targetQuality", carries newVideoQuality. Because null is a legal value for both,
 * decoding records whether each key appeared in separate flags instead of testing for null. Both
 * keys must appear, even with a null value, or decoding fails with MissingFieldException naming
 * the absent ones.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PROPERTY_TYPE")
package app.serializers

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.serialization.ContextualSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.MissingFieldException
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder.Companion.DECODE_DONE
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

object VideoDownloadQualityChangedSerializer : KSerializer<SourceEvent.VideoDownloadQualityChanged> {
  /**
   * The serial names differ from the property names: sourceQuality maps to oldVideoQuality and
   * targetQuality maps to newVideoQuality.
   */
  override val descriptor = buildClassSerialDescriptor(
    SourceEvent.VideoDownloadQualityChanged::class.qualifiedName!!
  ) {
    // ContextualSerializer resolves the real VideoQuality serializer from the encoder's or
    // decoder's serializers module, so one must be registered there.
    element(
      "sourceQuality",
      ContextualSerializer(VideoQuality::class).descriptor
    )
    element(
      "targetQuality",
      ContextualSerializer(VideoQuality::class).descriptor
    )
  }

  override fun serialize(encoder: Encoder, value: SourceEvent.VideoDownloadQualityChanged) {
    encoder.encodeStructure(descriptor) {
      // Index 0 has to match the position of "sourceQuality" in the descriptor, and index 1 below
      // matches "targetQuality".
      encodeNullableSerializableElement(
        descriptor,
        0,
        ContextualSerializer(VideoQuality::class),
        value.oldVideoQuality
      )
      encodeNullableSerializableElement(
        descriptor,
        1,
        ContextualSerializer(VideoQuality::class),
        value.newVideoQuality
      )
    }
  }

  override fun deserialize(decoder: Decoder) = decoder.decodeStructure(descriptor) {
    var oldVideoQuality: VideoQuality? = null
    var newVideoQuality: VideoQuality? = null
    // Both qualities may be null, so their presence is tracked separately.
    var hasOldVideoQuality = false
    var hasNewVideoQuality = false

    // On the sequential path both elements are always read in order, so both count as present.
    if (decodeSequentially()) {
      oldVideoQuality = decodeNullableSerializableElement(descriptor, 0, ContextualSerializer(VideoQuality::class))
      newVideoQuality = decodeNullableSerializableElement(descriptor, 1, ContextualSerializer(VideoQuality::class))
      hasOldVideoQuality = true
      hasNewVideoQuality = true
    } else {
      while (true) {
        when (val index = decodeElementIndex(descriptor)) {
          DECODE_DONE -> break

          0 -> {
            oldVideoQuality = decodeNullableSerializableElement(
              descriptor,
              0,
              ContextualSerializer(VideoQuality::class),
              oldVideoQuality
            )
            // Presence is recorded even when the decoded quality is null, which is what lets a
            // null value pass the check below.
            hasOldVideoQuality = true
          }

          1 -> {
            newVideoQuality = decodeNullableSerializableElement(
              descriptor,
              1,
              ContextualSerializer(VideoQuality::class),
              newVideoQuality
            )
            hasNewVideoQuality = true
          }

          else -> throw UnknownFieldException(index)
        }
      }
    }

    // Input with only sourceQuality fails here with ["targetQuality"]. Input where both keys are
    // null passes and yields an event whose old and new qualities are both null.
    if (!hasOldVideoQuality || !hasNewVideoQuality) {
      throw MissingFieldException(
        listOfNotNull(
          "sourceQuality".takeIf { !hasOldVideoQuality },
          "targetQuality".takeIf { !hasNewVideoQuality }
        ),
        descriptor.serialName
      )
    }
    SourceEvent.VideoDownloadQualityChanged(oldVideoQuality, newVideoQuality)
  }
}
