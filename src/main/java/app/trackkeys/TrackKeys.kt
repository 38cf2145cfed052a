/*
 * Keys for tracks of DASH, HLS and Smooth streams, written as one line of five space-separated
 * fields and read back by decodeStreamTrackKey. Equality and hashing go by that line, so two keys
 * match exactly when their kind and all four numbers match.
 */
package app.trackkeys

import app.tracks.TrackKey
import com.bitmovin.media3.common.StreamKey

/** An adaptive track's key; keyData is its track type. */
abstract class StreamTrackKey(private val kind: String, override val streamKey: StreamKey, val keyData: Int) : TrackKey {
    /**
     * Example: DashTrackKey(1, 2, 3, 2) encodes as "dash 1 2 3 2"; HLS and Smooth keys always
     * write period 0.
     */
    override fun encode() = "$kind ${streamKey.periodIndex} ${streamKey.groupIndex} ${streamKey.streamIndex} $keyData"
    override fun equals(other: Any?) = other is StreamTrackKey && other.encode() == encode()
    override fun hashCode() = encode().hashCode()
}

class DashTrackKey(periodIndex: Int, groupIndex: Int, streamIndex: Int, keyData: Int) :
    StreamTrackKey("dash", StreamKey(periodIndex, groupIndex, streamIndex), keyData)

class HlsTrackKey(groupIndex: Int, streamIndex: Int, keyData: Int) :
    StreamTrackKey("hls", StreamKey(0, groupIndex, streamIndex), keyData)

class SmoothTrackKey(groupIndex: Int, streamIndex: Int, keyData: Int) :
    StreamTrackKey("smooth", StreamKey(0, groupIndex, streamIndex), keyData)

/** Reads an adaptive track's key from its stored fields (kind, period, group, stream, track type). */
fun decodeStreamTrackKey(fields: List<String>): StreamTrackKey? {
    if (fields.size != 5) return null
    /**
     * Because map is inline, a non-integer field returns null from the whole function; otherwise
     * the four numbers become period, group, stream and keyData.
     */
    val (period, group, stream, keyData) = fields.drop(1).map { it.toIntOrNull() ?: return null }
    /**
     * For "hls" and "smooth" the period field is read but dropped, since those keys fix it at 0;
     * an unknown kind gives null.
     */
    return when (fields[0]) {
        "dash" -> DashTrackKey(period, group, stream, keyData)
        "hls" -> HlsTrackKey(group, stream, keyData)
        "smooth" -> SmoothTrackKey(group, stream, keyData)
        else -> null
    }
}
