/*
 * Name/value pair whose SerialName fixes the type name written into the JSON.
 */
package app.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One HTTP header of a DRM licence request, as DrmConfigContainer writes it. */
@Serializable
@SerialName("com.bitmovin.player.json.serializers.HttpHeader")
internal data class HttpHeader(val name: String, val value: String) {
    /**
     * A standalone object that delegates every call to serializer(), so it can be referenced by
     * name.
     */
    object HttpHeaderSerializer : KSerializer<HttpHeader> by serializer()
}
