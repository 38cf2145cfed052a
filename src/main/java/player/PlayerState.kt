package player

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality

/**
 * State container for the player instance
 */
data class PlayerState(
    val isReady: Boolean = false,
    val isPaused: Boolean = false,
    val isPlaying: Boolean = false,
    val isPlayingOrBuffering: Boolean = false,
    val hasEnded: Boolean = false,
    val isMuted: Boolean = false,
    val isStalled: Boolean = false,
    val isLive: Boolean = false,
    val volume: Int = 0,
    val currentTime: Double = 0.0,
    val duration: Double? = null,
    val version: String = "",
    val droppedFrames: Int = 0,
    val totalStalledTime: Double = 0.0,
    val maxTimeShift: Double = 0.0,
    val timeShift: Double = 0.0,
    val downloadedVideoData: VideoQuality? = null,
    val downloadedAudioData: AudioQuality? = null,
    val playbackVideoData: VideoQuality? = null,
    val playbackAudioData: AudioQuality? = null,
    val subtitle: SubtitleTrack? = null,
    val audio: AudioTrack? = null
)
