package activeperiod

import app.playback5.PeriodId
import app.playback5.PeriodUid
import app.playback5.matchesSelection
import app.playback3.findWindowOrNull
import com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId
import player.state.PlayerStore3

/**
 * Returns the first stored period whose uid matches the media period. Video keys are checked
 * before audio keys. Returns null when neither map has a match.
 */
internal fun findCommonPeriodUid(playerStore: PlayerStore3, mediaPeriodId: MediaPeriodId): PeriodId? {
    // Look for either period that could be a match
    val keys = playerStore.availableVideoQualities.value.keys + playerStore.availableAudio.value.keys

    return keys.firstOrNull {
        it.matchesSelection(PeriodUid.create(mediaPeriodId.periodUid))
    }
}

/** The index, within the window of [sourceId], of the period [periodUid] names; null when it isn't there. */
internal fun com.bitmovin.media3.common.Timeline.indexOf(periodUid: PeriodUid.PlaylistUid, sourceId: String): Int? {
    val window = findWindowOrNull(sourceId) ?: return null
    val index = getIndexOfPeriod(periodUid.uid)
    return if (index in window.firstPeriodIndex..window.lastPeriodIndex) index - window.firstPeriodIndex else null
}
