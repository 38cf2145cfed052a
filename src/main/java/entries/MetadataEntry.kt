/*
 * Decodes a stored line's fields as a stream track key and keeps it only when its keyData is none
 * of the video, audio or text track types; otherwise it returns null.
 */
package entries

import app.trackkeys.decodeStreamTrackKey
import com.bitmovin.media3.common.C

/** Adaptive tracks of other types than video, audio and text. */
object MetadataEntry : OfflineEntry.Factory {
    override fun decode(fields: List<String>) = decodeStreamTrackKey(fields)
        ?.takeIf { it.keyData !in listOf(C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT) }
}
