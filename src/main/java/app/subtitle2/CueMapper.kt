/*
 * Converts a media3 cue into the player API Cue. Unset line and position values are replaced with
 * fixed defaults, and a bitmap cue with unset size is widened. Text is carried both as a plain
 * string and as HTML. The start time is the given playback time and the end time is 0.0.
 */
package app.subtitle2

import android.text.SpannableString
import androidx.core.text.HtmlCompat
import com.bitmovin.player.api.media.subtitle.Cue
import com.bitmovin.media3.common.text.Cue as Media3Cue

fun toCueOutsideAspectRatio(internalCue: Media3Cue, currentTimeSeconds: Double): Cue {
    return buildCue(internalCue, currentTimeSeconds)
}

private fun toHtml(charSequence: CharSequence): String {
    return HtmlCompat.toHtml(SpannableString(charSequence), 0)
}

/**
 * True only when the cue carries a bitmap, so a text-only cue returns false.
 */
private fun hasLine(rawCueInternal: Media3Cue): Boolean {
    return rawCueInternal.bitmap != null
}

// -3.4028235E38f marks a value that the cue does not set
private fun buildCue(internal: Media3Cue, currentTime: Double): Cue {
    var lineFraction = internal.line
    var lineTypeFromValue = Cue.LineType.fromValue(internal.lineType)
    var DEFAULT_CUE_LINE_ANCHOR = Cue.AnchorType.fromValue(internal.lineAnchor)
    var position = internal.position
    var anchorTypeFromValue = Cue.AnchorType.fromValue(internal.positionAnchor)
    // With no line set, the cue is placed by fraction at 0.85 with the default line anchor, and
    // the cue's own line type and anchor are dropped.
    if (lineFraction == -3.4028235E38f) {
        DEFAULT_CUE_LINE_ANCHOR = SubtitleDefaults.DEFAULT_CUE_LINE_ANCHOR
        lineTypeFromValue = Cue.LineType.LineTypeFraction
        lineFraction = 0.85f
    }
    // Likewise, an unset position becomes 0.5 with the default position anchor.
    if (position == -3.4028235E38f) {
        anchorTypeFromValue = SubtitleDefaults.DEFAULT_CUE_POSITION_ANCHOR
        position = 0.5f
    }
    // A bitmap cue with no size spans the full width (1.0); otherwise the size is passed on unchanged.
    val size = if (hasLine(internal) && internal.size == -3.4028235E38f) 1.0f else internal.size
    val text = internal.text?.toString()
    val html = internal.text?.let { toHtml(it) }
    return Cue(
            currentTime,
            0.0,
            text,
            html,
            internal.bitmap,
            internal.textAlignment,
            lineFraction,
            lineTypeFromValue,
            DEFAULT_CUE_LINE_ANCHOR,
            position,
            anchorTypeFromValue,
            size,
            internal.bitmapHeight,
            internal.windowColorSet,
            internal.windowColor,
            Cue.VerticalType.fromValue(internal.verticalType))
}
