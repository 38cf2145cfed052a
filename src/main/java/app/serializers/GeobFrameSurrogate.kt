/*
 * Flat serializable record of six fields; its data-class equality compares the ByteArray by
 * reference.
 */
package app.serializers

import kotlinx.serialization.Serializable

@Serializable
data class GeobFrameSurrogate (
    val mimeType: String,
    val filename: String,
    val description: String,
    val data: ByteArray,
    val id: String,
    val type: String,
)
