/*
 * Serializable thumbnail shape holding start and end times, a Uri encoded by whatever serializer
 * the context supplies, a text, and four optional region integers x, y, w and h. The region values
 * live in body properties with clamping setters, and the secondary constructor fills them after
 * delegating to the primary one.
 */
package app.serializers

import android.net.Uri
import kotlinx.serialization.Contextual
import kotlinx.serialization.EncodeDefault
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@OptIn(ExperimentalSerializationApi::class)
@Serializable
@SerialName("com.bitmovin.player.json.serializers.ThumbnailSurrogate")
internal class ThumbnailSurrogate(
    val start: Double,
    val end: Double,
    @Contextual
    val url: Uri,
    val text: String,
) {

    // Negative values are stored as -1, which marks the value as unset and keeps it out of the output.
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var x = -1
        set(value) {
            field = if (value < 0) -1 else value
        }

    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var y = -1
        set(value) {
            field = if (value < 0) -1 else value
        }

    /**
     * Written under the key w; height below likewise uses h.
     */
    @SerialName("w")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var width = -1
        set(value) {
            field = if (value < 0) -1 else value
        }

    @SerialName("h")
    @EncodeDefault(EncodeDefault.Mode.NEVER)
    var height = -1
        set(value) {
            field = if (value < 0) -1 else value
        }

    constructor(
        start: Double,
        end: Double,
        x: Int,
        y: Int,
        width: Int,
        height: Int,
        url: Uri,
        text: String,
    ) : this(start, end, url, text) {
        // Assigning through the property runs the setter, so x = -5 is stored as -1.
        this.x = x
        this.y = y
        this.width = width
        this.height = height
    }
}
