package app.subtitle2

import android.text.SpannableString
import androidx.core.text.HtmlCompat
import com.bitmovin.player.api.media.subtitle.Cue
import i2.a_2

fun toCueOutsideAspectRatio(internalCue: a_2, currentTimeSeconds: Double): Cue {
    return buildCue(internalCue, currentTimeSeconds)
}

private fun toHtml(charSequence: CharSequence): String {
    return HtmlCompat.toHtml(SpannableString(charSequence), 0)
}

private fun hasLine(rawCueInternal: a_2): Boolean {
    return rawCueInternal.d != null
}

// -3.4028235E38f marks a value that the cue does not set
private fun buildCue(internal: a_2, currentTime: Double): Cue {
    var lineFraction = internal.e
    var lineTypeFromValue = Cue.LineType.fromValue(internal.f)
    var DEFAULT_CUE_LINE_ANCHOR = Cue.AnchorType.fromValue(internal.g)
    var position = internal.h
    var anchorTypeFromValue = Cue.AnchorType.fromValue(internal.i)
    // An unset line places the cue at 85% of the height, as a fraction with the default line
    // anchor.
    if (lineFraction == -3.4028235E38f) {
        DEFAULT_CUE_LINE_ANCHOR = SubtitleDefaults.DEFAULT_CUE_LINE_ANCHOR
        lineTypeFromValue = Cue.LineType.LineTypeFraction
        lineFraction = 0.85f
    }
    // An unset position centres the cue horizontally at 0.5 with the default position anchor.
    if (position == -3.4028235E38f) {
        anchorTypeFromValue = SubtitleDefaults.DEFAULT_CUE_POSITION_ANCHOR
        position = 0.5f
    }
    // A cue with d set and no size spans the full width (1.0); otherwise j is passed on unchanged.
    val size = if (hasLine(internal) && internal.j == -3.4028235E38f) 1.0f else internal.j
    val text = internal.a?.toString()
    // Text and HTML stay null when the cue has no text.
    val html = internal.a?.let { toHtml(it) }
    return Cue(
            currentTime,
            0.0,
            text,
            html,
            internal.d,
            internal.b,
            lineFraction,
            lineTypeFromValue,
            DEFAULT_CUE_LINE_ANCHOR,
            position,
            anchorTypeFromValue,
            size,
            internal.k,
            internal.l,
            internal.m,
            Cue.VerticalType.fromValue(internal.p))
}
