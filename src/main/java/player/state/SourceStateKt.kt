/*
 * Read-only helpers that derive the current source's duration and the active period's tracks from
 * a PlayerStore3. Per-period maps are looked up with the first key whose matchesSelection accepts
 * activePeriodId, so results follow whatever period is active when called. collectLoadingState
 * instead waits asynchronously for loading to begin.
 */
package player.state

import app.hls.NumberParser
import app.live.LiveWindowInfo
import app.live.LoadedState
import app.playback5.matchesSelection
import app.track.TrackSelection
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.take

/**
 * A live window reports positive infinity, a loaded state parses its duration through
 * NumberParser, and any other window state gives null.
 */
fun PlayerStore3.getDuration(): Double? {
  return when (val wi = windowInformation.value) {
    is LiveWindowInfo -> Double.POSITIVE_INFINITY
    is LoadedState -> NumberParser.parseDouble(wi.duration)
    else -> null
  }
}

fun PlayerStore3.getSelectedTrackState(): TrackSelection? {

  // When several keys match, the first in iteration order wins.
  val periodId = selectedAudio.value.keys.firstOrNull {
    it.matchesSelection(activePeriodId.value)
  }

  return selectedAudio.value[periodId]
}

fun PlayerStore3.getSelectedTrackList(): List<AudioQuality>? {

  val periodId = availableAudio.value.keys.firstOrNull {
    it.matchesSelection(activePeriodId.value)
  }
  // This is a two-level lookup. The period's map goes from AudioTrack to qualities and is indexed
  // by that period's selected track. The result is null if either map lacks the key.
  return availableAudio.value[periodId]?.get(selectedAudio.value[periodId]?.track)
}

fun PlayerStore3.getSelectedTrackKeys(): List<AudioTrack>? {
  val periodId = availableAudio.value.keys.firstOrNull {
    it.matchesSelection(activePeriodId.value)
  }
  return availableAudio.value[periodId]?.keys?.toList()
}

fun PlayerStore3.getCombinedTrackList(): List<SubtitleTrack> {
  val periodId = manifestSubtitleTracks.value.keys.firstOrNull {
    it.matchesSelection(activePeriodId.value)
  }
  // The operators apply left to right. Side-loaded tracks come first, then the active period's
  // manifest tracks, an empty list if there are none. Every element equal to a denylisted track is
  // then removed, so the result is never null.
  return sideLoadedSubtitleTracks.value + (manifestSubtitleTracks.value[periodId] ?: emptyList()) -
    denylistedSubtitleTracks.value
}

fun PlayerStore3.getSelectedTrackEntries(): List<VideoQuality>? {
  val periodId = availableVideoQualities.value.keys.firstOrNull {
    it.matchesSelection(activePeriodId.value)
  }
  return availableVideoQualities.value[periodId]
}


// Runs [block] for the first loading state that is not Unloaded.
fun PlayerStore3.collectLoadingState(
  scope: CoroutineScope,
  block: suspend () -> Unit
): Job {
  // take(1) ends the flow after the first state that is not Unloaded, so block runs at most once.
  // Cancelling the returned Job stops the wait.
  return loadingState.source.filterNot { it == LoadingState.Unloaded }.take(1).mapLatest {
    block()
  }.launchIn(scope)
}
