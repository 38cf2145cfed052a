package app.cast

import app.events.EventEmitter
import app.hls.NumberParser
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.i_2
import com.google.android.gms.cast.h_2
import player.PlayerState

object CastMediaUtils {
    fun reportMediaError(emitter: EventEmitter, error: MediaError) {
        emitMediaErrorWarning(emitter, error)
    }

    fun i_2.getMediaItemList() = getSubtitleTracks(l())

    fun i_2.getQueueItemList() = getAudioTracks(l())

    fun updatePlaybackState(
        state: PlayerState,
        status: h_2?,
        subtitle: SubtitleTrack?,
        audio: AudioTrack?,
        durationProvider: Double?
    ): PlayerState {
        return buildPlaybackState(state, status, subtitle, audio, durationProvider)
    }

    private fun emitMediaErrorWarning(emitter: EventEmitter, error: MediaError) {
        emitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.RemotePlaybackFailed,
                """
        A media error occurred on the connected cast-compatible device:
        Reason: ${error.g1()}
        Type: ${error.i1()}
        Detailed error code: ${error.f1()}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent()
            )
        )
    }

    private fun buildPlaybackState(
        state: PlayerState,
        status: h_2?,
        subtitle: SubtitleTrack?,
        audio: AudioTrack?,
        durationProvider: Double?
    ): PlayerState {
        val hasStatus = status != null
        val isPaused = isPaused(status)
        val isPlaying = isPlaying(status)
        val hasStarted = isActive(status)
        val isBuffering = isLoading(status)
        val hasEnded = isIdleFinished(status)
        // Without a status, the previous mute state is kept.
        val isMuted = status?.B1() ?: state.isMuted
        // A live stream that is not loaded is treated as stalled, and its duration below is
        // reported as infinite.
        val isStalled = isLiveMedia(status) && isNotLoaded(status)
        val volume = getVolumePercent(status)
        val currentTime = when {
            // Once playback has ended, current time is pinned to the known duration, or 0.0 if
            // none.
            hasEnded -> state.duration ?: 0.0
            else -> durationProvider ?: getPlaybackRate(status)
        }
        val duration = when {
            isLiveMedia(status) && isNotLoaded(status) -> Double.POSITIVE_INFINITY
            // For loaded live media, duration is the length of the seekable range, end minus
            // start.
            isLiveMedia(status) && !isNotLoaded(status) -> status?.n1()?.let {
                NumberParser.toDouble(it.f1() - it.g1())
            }
            else -> CastTimes.toSeconds(status?.p1())
        }
        return state.copy(
            hasStatus = hasStatus,
            isPaused = isPaused,
            isPlaying = isPlaying,
            hasStarted = hasStarted,
            hasEnded = hasEnded,
            isMuted = isMuted,
            isBuffering = isBuffering,
            isStalled = isStalled,
            volume = volume,
            currentTime = currentTime,
            duration = duration,
            subtitle = subtitle ?: state.subtitle,
            audio = audio ?: state.audio,
            streamTimeShift = if (isLiveMedia(status)) getDurationSeconds(status) else 0.0,
            streamTimeShiftOffset = if (isLiveMedia(status)) getPositionSeconds(status) else 0.0
        )
    }
}
