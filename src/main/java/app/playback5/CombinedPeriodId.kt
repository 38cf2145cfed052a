/*
 * Identifies a period by a source uid and a playlist uid, with equality and hashing over both
 * fields so ids can serve as map keys.
 */
package app.playback5

import app.playback5.PeriodUid.PlaylistUid
import app.playback5.PeriodUid.SourceUid

class PeriodId(val sourceUid: SourceUid, val playlistUid: PlaylistUid) {

    companion object {

        /**
         * Parameters come playlist first and source second, the reverse of the constructor order,
         * and each raw value is wrapped.
         */
        fun create(
            playlistUid: Any,
            sourceUid: Any,
        ): PeriodId {
            return PeriodId(
                SourceUid(sourceUid),
                PlaylistUid(playlistUid),
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PeriodId) return false

        if (sourceUid != other.sourceUid) return false
        if (playlistUid != other.playlistUid) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines the same two fields that equals compares, so equal ids always hash alike.
        var result = sourceUid.hashCode()
        result = 31 * result + playlistUid.hashCode()
        return result
    }

    override fun toString(): String {
        return "PeriodId(source=$sourceUid, playlist=$playlistUid)"
    }
}
