/*
 * Defines the serialized shape of a cue event. Start, end and vtt are required, while text, html
 * and image default to null. Image and vtt rely on contextually registered serializers.
 */
package app.serializers

import android.graphics.Bitmap
import vtt.VttProperties as VttCue
import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Suppress("unused")
@SerialName("com.bitmovin.player.json.serializers.CueEventSurrogate")
internal data class CueEventSurrogate(
    private val start: Double,
    private val end: Double,
    private val text: String? = null,
    private val html: String? = null,
    @Contextual private val image: Bitmap? = null,
    @Contextual private val vtt: VttCue,
)
