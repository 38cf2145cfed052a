/*
 * Wraps a list of contextually serialized schedule entries, written by
 * ScheduleSurrogateSerializer.
 */
package app.serializers

import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable(with = ScheduleSurrogateSerializer::class)
internal data class ScheduleSurrogate(
  val schedule: List<@Contextual Any>
)
