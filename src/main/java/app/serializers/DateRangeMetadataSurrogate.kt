/*
 * Declares a serializable data holder whose serializer the Kotlin serialization plugin generates.
 */
package app.serializers

import kotlinx.serialization.Serializable

@Serializable
internal data class DateRangeMetadataSurrogate(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>,
    val type: String
)
