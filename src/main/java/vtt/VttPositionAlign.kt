/*
 * Lists the WebVTT position alignments under their hyphenated keywords, such as "line-left". Auto
 * is kept as a separate value.
 */
package vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.media.subtitle.vtt.VttPositionAlign")
enum class VttPositionAlign {
    @SerialName("line-left")
    LineLeft,

    @SerialName("center")
    Center,

    @SerialName("line-right")
    LineRight,

    @SerialName("auto")
    Auto
}
