/*
 * Serializable data holder for a link frame: an optional description, a required url, an id and a
 * type.
 */
package app.serializers

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("com.bitmovin.player.json.serializers.UrlLinkFrameSurrogate")
internal data class UrlLinkFrameSurrogate(val description: String?, val url: String, val id: String, val type: String)
