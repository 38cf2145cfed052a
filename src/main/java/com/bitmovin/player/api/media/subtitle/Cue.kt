/*
 * Describes a subtitle cue with its timing, content and layout. Its nested enums map raw integer
 * layout constants, and any value without a match falls back to Unset.
 */
package com.bitmovin.player.api.media.subtitle

import android.graphics.Bitmap
import android.text.Layout

/** A subtitle cue shown from [start] to [end]; layout values follow media3's Cue. */
data class Cue(
    val start: Double,
    val end: Double,
    val text: String?,
    val html: String?,
    val image: Bitmap?,
    val textAlignment: Layout.Alignment?,
    val line: Float,
    val lineType: LineType,
    val lineAnchor: AnchorType,
    val position: Float,
    val positionAnchor: AnchorType,
    val size: Float,
    val bitmapHeight: Float,
    val windowColorSet: Boolean,
    val windowColor: Int,
    val verticalType: VerticalType,
) {
    enum class LineType(val value: Int) {
        Unset(Int.MIN_VALUE), LineTypeFraction(0), LineTypeNumber(1);
        /**
         * Returns the first entry whose value matches, or Unset: fromValue(1) gives LineTypeNumber
         * and fromValue(7) gives Unset.
         */
        companion object { @JvmStatic fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: Unset }
    }
    enum class AnchorType(val value: Int) {
        Unset(Int.MIN_VALUE), AnchorTypeStart(0), AnchorTypeMiddle(1), AnchorTypeEnd(2);
        companion object { @JvmStatic fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: Unset }
    }
    enum class VerticalType(val value: Int) {
        Unset(Int.MIN_VALUE), VerticalTypeRl(1), VerticalTypeLr(2);
        /**
         * VerticalType has no entry for 0, so fromValue(0) also gives Unset.
         */
        companion object { @JvmStatic fun fromValue(value: Int) = entries.firstOrNull { it.value == value } ?: Unset }
    }
}
