package ad.playback

import com.bitmovin.player.api.deficiency.ErrorEvent

/** How the playback of one linear ad ended. */
sealed class AdLoadResult {
    /** Played to its end or skipped. */
    object Finished : AdLoadResult()

    /** Failed before it played: the ad buffet may stand in for it. */
    data class LoadError(val error: ErrorEvent) : AdLoadResult()

    /** Failed while it played. */
    data class PlaybackError(val error: ErrorEvent) : AdLoadResult()
}
