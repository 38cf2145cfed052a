/*
 * Carries one HLS date-range tag as a metadata entry. It compares by value, and its type is always
 * DATERANGE.
 */
package com.bitmovin.player.api.metadata.daterange

import com.bitmovin.player.api.metadata.Metadata

/** An HLS EXT-X-DATERANGE tag; times in seconds. */
data class DateRangeMetadata(
    val id: String,
    val classLabel: String?,
    val startDate: Double,
    val duration: Double?,
    val plannedDuration: Double?,
    val endOnNext: Boolean,
    val clientAttributes: Map<String, String>,
) : Metadata.Entry {
    override val type: String get() = "DATERANGE"
}
