/*
 * Serializable record holding a string key, a nullable string value and a string type.
 */
package app.serializers

import kotlinx.serialization.Serializable

@Serializable
data class ScteMessageSurrogate(
    val key: String,
    val value: String?,
    val type: String,
)
