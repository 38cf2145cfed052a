/*
 * Three singleton factories split the stored tracks by type: each decodes the fields into a track
 * key and keeps it only when its keyData equals that factory's track type, returning null
 * otherwise. VideoEntry also claims the lone field mp4 as the whole progressive file.
 */
package trackentries

import app.trackkeys.decodeStreamTrackKey
import app.tracks.Mp4TrackKey
import app.tracks.TrackKey
import com.bitmovin.media3.common.C
import entries.OfflineEntry

/** Reads the stored adaptive tracks of one track type. */
open class TrackTypeEntry(private val trackType: Int) : OfflineEntry.Factory {
    override fun decode(fields: List<String>): TrackKey? =
        decodeStreamTrackKey(fields)?.takeIf { it.keyData == trackType }
}

/** Video tracks, and the whole file of a progressive source. */
object VideoEntry : TrackTypeEntry(C.TRACK_TYPE_VIDEO) {
    override fun decode(fields: List<String>) = if (fields == listOf("mp4")) Mp4TrackKey() else super.decode(fields)
}

object AudioEntry : TrackTypeEntry(C.TRACK_TYPE_AUDIO)

object TextEntry : TrackTypeEntry(C.TRACK_TYPE_TEXT)
