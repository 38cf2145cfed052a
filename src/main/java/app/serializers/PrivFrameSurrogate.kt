/*
 * Serializable data holder for an owner, a byte payload, an id and a type, under a fixed serial
 * name.
 */
package app.serializers

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.bitmovin.player.json.serializers.PrivFrameSurrogate")
internal data class PrivFrameSurrogate(val owner: String, val privateData: ByteArray, val id: String, val type: String)
