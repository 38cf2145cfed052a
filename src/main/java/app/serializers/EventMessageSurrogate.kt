/*
 * Serializable holder for an event message's scheme, value, optional duration, id, raw data bytes
 * and type, under a fixed serial name.
 */
package app.serializers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.EventMessageSurrogate")
internal data class EventMessageSurrogate(val schemeIdUri: String, val value: String, val durationMs: Long?,
                                         val id: Long, val messageData: ByteArray, val type: String)
