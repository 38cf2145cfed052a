package app.cast

import app.subtitle2.SubtitleDefaults
import app.hls.toSeconds
import com.bitmovin.player.api.media.Track
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack

/**
 * Selects the audio track reported as active by the remote media status from a list of available audio tracks.
 */
fun selectAudioTrack(status: MediaStatus?, availableAudioTracks: List<AudioTrack>): AudioTrack? =
    status.findSelectedTrack(availableAudioTracks)

fun MediaStatus?.getAudioMediaTracks(): List<MediaTrack> =
    this?.mediaInfo?.mediaTracks?.filter { it.type == MediaTrack.TYPE_AUDIO } ?: emptyList()

/**
 * Matches a track when its id, parsed as a number, is among the active track ids; the first match
 * in list order wins, and a null status matches nothing.
 */
private fun <T: Track> MediaStatus?.findSelectedTrack(tracks: List<T>): T? {
    return tracks.firstOrNull { track ->
        // the off option is never looked up among the active track ids
        track.id != SubtitleDefaults.Off.id &&
            this?.activeTrackIds?.contains(track.id.toLong()) ?: false
    }
}

/**
 * Returns all audio tracks advertised by the Cast [MediaStatus].
 *
 * @receiver status Current Cast media status.
 */
fun MediaStatus?.getAudioTracks(): List<AudioTrack> =
    getAudioMediaTracks().map { it.toAudioTrack() }

/**
 * Selects the subtitle track reported as active by the remote media status from a list of available subtitle tracks.
 * Falls back to the off option when no track is selected.
 */
fun selectSubtitleTrack(status: MediaStatus?, availableSubtitleTracks: List<SubtitleTrack>): SubtitleTrack =
    status.findSelectedTrack(availableSubtitleTracks) ?: SubtitleDefaults.Off

/**
 * Text tracks are kept only when their subtype is none, captions, subtitles or unknown; any other
 * text subtype is left out.
 */
fun MediaStatus?.getSubtitleMediaTracks(): List<MediaTrack> =
    this?.mediaInfo?.mediaTracks
        ?.filter { it.type == MediaTrack.TYPE_TEXT }
        ?.filter {
            when (it.subtype) {
                MediaTrack.SUBTYPE_NONE,
                MediaTrack.SUBTYPE_CAPTIONS,
                MediaTrack.SUBTYPE_SUBTITLES,
                MediaTrack.SUBTYPE_UNKNOWN -> true
                else -> false
            }
        } ?: emptyList()

/**
 * Returns all subtitle tracks advertised by the Cast [MediaStatus].
 *
 */
fun MediaStatus?.getSubtitleTracks(): List<SubtitleTrack> =
    getSubtitleMediaTracks().map { it.toSubtitleTrack() }

/**
 * A null status gives 0.0.
 */
fun MediaStatus?.getStreamPositionSeconds(): Double =
    this?.streamPosition?.toSeconds() ?: 0.0

fun MediaStatus?.isIdleFinished(): Boolean =
    this?.playerState == MediaStatus.PLAYER_STATE_IDLE && this?.idleReason == MediaStatus.IDLE_REASON_FINISHED

/**
 * The volume level is scaled to a percentage and truncated, so 0.456 becomes 45; a null status
 * gives 0.
 */
fun MediaStatus?.getVolumePercent(): Int =
    ((this?.streamVolume ?: 0.0) * 100).toInt()

/**
 * Length of the live seekable range in seconds, never negative.
 */
fun MediaStatus?.getDurationSeconds(): Double {
    val mediaInfo = this?.liveSeekableRange ?: return 0.0
    // Clamped to zero so that an end before the start yields 0 rather than a negative duration;
    // for example, bounds of 5000 and 65000 give 60000, which is 60 seconds.
    val duration = (mediaInfo.endTime - mediaInfo.startTime).coerceAtLeast(0L)
    return duration.toSeconds()
}

/**
 * Current playback position in seconds.
 */
fun MediaStatus?.getPositionSeconds(): Double {
    val mediaInfo = this?.liveSeekableRange ?: return 0.0
    // The position is taken relative to the same lower bound as the duration and clamped at zero,
    // so a position before that bound reads as 0.
    return (streamPosition - mediaInfo.startTime)
        .coerceAtLeast(0L)
        .toSeconds()
}

/**
 * Checks whether the currently active media item is a live stream.
 *
 */
fun MediaStatus?.isLiveMedia(): Boolean =
    this?.mediaInfo?.streamType == MediaInfo.STREAM_TYPE_LIVE

/**
 * A null status, or one with nothing to read, counts as not loaded.
 */
fun MediaStatus?.isNotLoaded(): Boolean =
    this?.liveSeekableRange?.isMovingWindow != true

fun MediaStatus?.isPaused(): Boolean =
    this?.playerState == MediaStatus.PLAYER_STATE_PAUSED

fun MediaStatus?.isPlaying(): Boolean =
    this?.playerState == MediaStatus.PLAYER_STATE_PLAYING

/**
 * Buffering counts as active, so a stall during playback is not treated as paused.
 */
fun MediaStatus?.isActive(): Boolean {
    return this?.playerState == MediaStatus.PLAYER_STATE_PLAYING ||
        this?.playerState == MediaStatus.PLAYER_STATE_BUFFERING
}

fun MediaStatus?.isLoading(): Boolean =
    this?.playerState == MediaStatus.PLAYER_STATE_BUFFERING
