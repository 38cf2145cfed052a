/*
 * Checks whether a playback time fits inside both the audio and video forward buffers of the
 * active source, answering false when no source is active.
 */
package app.buffer

import app.playback4.PlaylistSources
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import kotlin.math.min

class ForwardBufferChecker(
    private val sourceProvider: PlaylistSources
) {
    fun isBufferSufficient(timeSeconds: Double): Boolean {
        val currentSource = sourceProvider.activeSource ?: return false
        val audioBuffer = currentSource.getBufferLevel(BufferType.ForwardDuration, MediaType.Audio).level
        val videoBuffer = currentSource.getBufferLevel(BufferType.ForwardDuration, MediaType.Video).level
        val safetyMargin = 0.5
        // With audio 10 and video 8 the bound is 7.5, so 7.5 passes and 8 fails.
        return timeSeconds <= (min(audioBuffer, videoBuffer) - safetyMargin)
    }
}
