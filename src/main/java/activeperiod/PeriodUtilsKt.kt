package activeperiod

import app.playback5.PeriodId
import app.playback5.PeriodUid
import app.playback5.matchesSelection
import com.bitmovin.media3.exoplayer.source.MediaSource.MediaPeriodId as b_2
import player.state.PlayerStore3

/**
 * Returns the first stored period whose uid matches the media period. Video keys are checked
 * before audio keys. Returns null when neither map has a match.
 */
internal fun findCommonPeriodUid(playerStore: PlayerStore3, mediaPeriodId: b_2): PeriodId? {
    // Look for either period that could be a match
    val keys = playerStore.availableVideoQualities.value.keys + playerStore.availableAudio.value.keys

    return keys.firstOrNull {
        it.matchesSelection(PeriodUid.create(mediaPeriodId.periodUid))
    }
}
