/*
 * Turns remote media client status into player state and media errors into player warnings.
 * updatePlaybackState derives the playing, paused, buffering, ended, mute, volume, live and time
 * fields from a possibly null MediaStatus through extension helpers. Mute, subtitle and audio fall
 * back to the previous state when the status gives nothing. reportMediaError emits a
 * RemotePlaybackFailed warning carrying the error's reason, type and detailed code.
 */
package app.cast

import app.events.EventEmitter3
import app.hls.NumberParser
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.cast.MediaStatus
import player.PlayerState

internal object CastMediaUtils {
    fun reportMediaError(emitter: EventEmitter3, error: MediaError) {
        emitMediaErrorWarning(emitter, error)
    }

    /**
     * Returns the subtitle tracks read from the current media status.
     */
    fun RemoteMediaClient.getMediaItemList() = mediaStatus.getSubtitleTracks()

    /**
     * Returns the audio tracks read from the current media status.
     */
    fun RemoteMediaClient.getQueueItemList() = mediaStatus.getAudioTracks()

    fun updatePlaybackState(
        state: PlayerState,
        status: MediaStatus?,
        subtitle: SubtitleTrack?,
        audio: AudioTrack?,
        durationProvider: Double?
    ): PlayerState {
        return buildPlaybackState(state, status, subtitle, audio, durationProvider)
    }

    private fun emitMediaErrorWarning(emitter: EventEmitter3, error: MediaError) {
        emitter.emit(
            PlayerEvent.Warning(
                PlayerWarningCode.RemotePlaybackFailed,
                """
        A media error occurred on the connected cast-compatible device:
        Reason: ${error.reason}
        Type: ${error.type}
        Detailed error code: ${error.detailedErrorCode}

        See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
        """.trimIndent()
            )
        )
    }

    private fun buildPlaybackState(
        state: PlayerState,
        status: MediaStatus?,
        subtitle: SubtitleTrack?,
        audio: AudioTrack?,
        durationProvider: Double?
    ): PlayerState {
        val hasStatus = status != null
        // The status helpers are called on a nullable MediaStatus, so each must handle a missing
        // status itself; readiness is simply whether a status exists.
        val isPaused = status.isPaused()
        val isPlaying = status.isPlaying()
        val hasStarted = status.isActive()
        val isBuffering = status.isLoading()
        val hasEnded = status.isIdleFinished()
        val isMuted = status?.isMute ?: state.isMuted
        val isStalled = status.isLiveMedia() && status.isNotLoaded()
        val volume = status.getVolumePercent()
        // Once playback has ended, the current time is pinned to the known duration, or 0.0 if
        // there is none, so a 120.0 s item reports 120.0. Otherwise a given durationProvider value
        // wins over the stream position.
        val currentTime = when {
            hasEnded -> state.duration ?: 0.0
            else -> durationProvider ?: status.getStreamPositionSeconds()
        }
        // Live media that is not loaded reports infinite duration. Loaded live media uses the
        // seekable window, endTime minus startTime passed through NumberParser.toSeconds, and is
        // null without a range. Everything else takes its duration from the media info.
        val duration = when {
            status.isLiveMedia() && status.isNotLoaded() -> Double.POSITIVE_INFINITY
            status.isLiveMedia() && !status.isNotLoaded() -> status?.liveSeekableRange?.let {
                NumberParser.toSeconds(it.endTime - it.startTime)
            }
            else -> CastTimes.toSeconds(status?.mediaInfo)
        }
        // Null subtitle or audio arguments keep the previous tracks; the time-shift fields stay
        // 0.0 unless the media is live.
        return state.copy(
            isReady = hasStatus,
            isPaused = isPaused,
            isPlaying = isPlaying,
            isPlayingOrBuffering = hasStarted,
            hasEnded = hasEnded,
            isMuted = isMuted,
            isStalled = isStalled,
            isLive = status.isLiveMedia(),
            volume = volume,
            currentTime = currentTime,
            duration = duration,
            subtitle = subtitle ?: state.subtitle,
            audio = audio ?: state.audio,
            maxTimeShift = if (status.isLiveMedia()) status.getDurationSeconds() else 0.0,
            timeShift = if (status.isLiveMedia()) status.getPositionSeconds() else 0.0
        )
    }
}
