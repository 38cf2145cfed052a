/*
 * Declares a serializable data shape for an ID3 chapter frame: the chapter id, start and end times
 * in milliseconds, start and end offsets, nested frames with their count, and an id and type. The
 * fixed serial name keeps encoded type names independent of this package.
 */
package app.serializers

import com.bitmovin.player.api.metadata.id3.Id3Frame
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.bitmovin.player.json.serializers.ChapterFrameSurrogate")
internal data class ChapterFrameSurrogate(
    val chapterId: String,
    val startTimeMs: Int,
    val endTimeMs: Int,
    val startOffset: Long,
    val endOffset: Long,
    val subFrames: Array<Id3Frame>,
    val subFrameCount: Int,
    val id: String,
    val type: String,
)
