/*
 * Lists a cue's vertical writing setting under the WebVTT keywords lr and rl, with Unset for cues
 * that give none.
 */
package vtt

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.media.subtitle.vtt.VttVertical")
enum class VttVertical {
    @SerialName("")
    Unset,

    @SerialName("lr")
    LeftToRight,

    @SerialName("rl")
    RightToLeft
}
