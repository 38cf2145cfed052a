package app.playback5

/**
 * Two ids are equal only when both their source and playlist uids match, so it works as a map key.
 */
class CombinedPeriodId(val source: SourceUid, val playlist: PlaylistUid) {

    companion object {

        /**
         * Arguments are in playlist, source order, the reverse of the constructor's order.
         */
        fun create(
            playlistUid: Any,
            sourceUid: Any,
        ): CombinedPeriodId {
            return CombinedPeriodId(
                SourceUid(sourceUid),
                PlaylistUid(playlistUid),
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CombinedPeriodId) return false

        if (source != other.source) return false
        if (playlist != other.playlist) return false

        return true
    }

    override fun hashCode(): Int {
        var result = source.hashCode()
        // For example, a source hash of 1 and a playlist hash of 2 give 31 * 1 + 2 = 33.
        result = 31 * result + playlist.hashCode()
        return result
    }

    override fun toString(): String {
        return "CombinedPeriodId(source=$source, playlist=$playlist)"
    }
}
