package app.playback5

import android.util.Pair

/**
 * Wraps a timeline period uid in a type that records whether it came from a playlist or a single
 * source. Equality and hashing go through the wrapped uid.
 */
sealed class PeriodUid {

    companion object {
        fun create(uid: Any): PeriodUid {
            // Uids that are android Pair values are treated as playlist uids. Any other value is
            // treated as a source uid.
            return if (uid is Pair<*, *>) {
                PlaylistUid(uid)
            } else {
                SourceUid(uid)
            }
        }
    }

    class PlaylistUid(val uid: Any) : PeriodUid() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A PlaylistUid never equals a SourceUid, even when both wrap the same uid, because
            // the type is checked first.
            if (other !is PlaylistUid) return false

            if (uid != other.uid) return false

            return true
        }

        override fun hashCode(): Int {
            return uid.hashCode()
        }

        override fun toString(): String {
            return "Playlist(uid=$uid)"
        }
    }

    class SourceUid(private val uid: Any) : PeriodUid() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SourceUid) return false

            if (uid != other.uid) return false

            return true
        }

        override fun hashCode(): Int {
            return uid.hashCode()
        }

        override fun toString(): String {
            return "Source(uid=$uid)"
        }
    }

}
