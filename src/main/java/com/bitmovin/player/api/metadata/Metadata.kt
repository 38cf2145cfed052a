/*
 * Groups timed metadata entries of any format under one start time.
 */
package com.bitmovin.player.api.metadata

/** Timed metadata: the entries found at [startTime] (seconds). */
data class Metadata(val entries: List<Entry>, val startTime: Double) {
    fun length(): Int = entries.size
    /**
     * Returns null rather than throwing: with two entries, get(2) is null.
     */
    fun get(index: Int): Entry? = entries.getOrNull(index)

    /** One metadata entry; [type] names its format (ID3, EMSG, SCTE, DATERANGE). */
    interface Entry { val type: String }
}
