/*
 * Maps a subtitle cue's layout to WebVTT cue settings field by field. Fractions in 0..1 become
 * percentages, and the -Float.MAX_VALUE sentinel becomes the WebVTT default. Examples: size 0.5
 * gives 50, and unset gives full width 100. Position 0.25 gives 25, and unset gives Auto.
 * snapToLines is true for every line type except fraction, including Unset.
 */
package app.serializers

import android.text.Layout
import com.bitmovin.player.api.media.subtitle.Cue
import vtt.VttAlign
import vtt.VttLineAlign
import vtt.VttLineValue
import vtt.VttPosition
import vtt.VttPositionAlign
import vtt.VttProperties
import vtt.VttVertical

/** Turns a cue's layout (media3 fractions, unset as -Float.MAX_VALUE) into WebVTT cue settings. */
internal object CueConverter {
    /**
     * Sentinel marking a float field as unset; it is compared exactly, never approximately.
     */
    private const val UNSET = -Float.MAX_VALUE

    fun convert(cue: Cue): VttProperties = VttProperties(
        vertical = when (cue.verticalType) {
            Cue.VerticalType.VerticalTypeRl -> VttVertical.RightToLeft
            Cue.VerticalType.VerticalTypeLr -> VttVertical.LeftToRight
            else -> VttVertical.Unset
        },
        line = when {
            // Either an unset value or an unset line type gives Auto.
            cue.line == UNSET || cue.lineType == Cue.LineType.Unset -> VttLineValue.Auto
            cue.lineType == Cue.LineType.LineTypeFraction -> VttLineValue.LineValue(cue.line * 100)
            else -> VttLineValue.LineValue(cue.line)
        },
        lineAlign = when (cue.lineAnchor) {
            // A start or unset anchor falls through to Start.
            Cue.AnchorType.AnchorTypeMiddle -> VttLineAlign.Center
            Cue.AnchorType.AnchorTypeEnd -> VttLineAlign.End
            else -> VttLineAlign.Start
        },
        snapToLines = cue.lineType != Cue.LineType.LineTypeFraction,
        size = if (cue.size == UNSET) 100f else cue.size * 100,
        align = when (cue.textAlignment) {
            // Center covers ALIGN_CENTER and a null alignment alike.
            Layout.Alignment.ALIGN_NORMAL -> VttAlign.Start
            Layout.Alignment.ALIGN_OPPOSITE -> VttAlign.End
            else -> VttAlign.Center
        },
        position = if (cue.position == UNSET) VttPosition.Auto else VttPosition.PositionValue(cue.position * 100),
        positionAlign = when (cue.positionAnchor) {
            Cue.AnchorType.AnchorTypeStart -> VttPositionAlign.LineLeft
            Cue.AnchorType.AnchorTypeMiddle -> VttPositionAlign.Center
            // Unset or unknown anchors give Auto rather than a side.
            Cue.AnchorType.AnchorTypeEnd -> VttPositionAlign.LineRight
            else -> VttPositionAlign.Auto
        },
    )
}
