/*
 * Groups one cue's WebVTT layout settings for serialization. Each SerialName fixes the key that is
 * written, and the keys mix line_align with camel-case snapToLines and positionAlign.
 */
package vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.media.subtitle.vtt.VttProperties")
internal data class VttProperties(
    @SerialName("vertical") val vertical: VttVertical,
    @SerialName("line") val line: VttLineValue,
    @SerialName("line_align") val lineAlign: VttLineAlign,
    @SerialName("snapToLines") val snapToLines: Boolean,
    @SerialName("size") val size: Float,
    @SerialName("align") val align: VttAlign,
    @SerialName("position") val position: VttPosition,
    @SerialName("positionAlign") val positionAlign: VttPositionAlign,
)
