package app.buffer

import app.playback3.AdaptiveBitrateController
import com.bitmovin.player.api.buffer.BufferLevel
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.media.MediaType
import player.state.ExtendedStateStore

/**
 * Provides the forward and backward [BufferLevel]s of a source, calculated from the buffered ranges in the store
 * relative to the current playback time.
 *
 * @param sourceId the ID of the source the levels are provided for
 * @param store the store holding the buffered ranges and the playback state
 * @param loadControl provides the target levels of the backward and forward buffer
 */
internal class StoreBufferLevelProvider(
    private val sourceId: String,
    private val store: ExtendedStateStore,
    private val loadControl: AdaptiveBitrateController,
) : BufferLevelProvider {
    override fun getLevel(type: BufferType, media: MediaType): BufferLevel {
        return when (type) {
            BufferType.ForwardDuration -> getForwardLevel(media)
            BufferType.BackwardDuration -> getBackwardLevel(media)
        }
    }

    private fun getBackwardLevel(type: MediaType): BufferLevel {
        val backwardDuration = when (type) {
            // The backward level uses the range start: with start 10.0 and playback at 25.0 this
            // gives 15.0 seconds.
            MediaType.Video -> getVideoBuffer().start.backwardSeconds()
            MediaType.Audio -> getAudioBuffer().start.backwardSeconds()
        }

        // The second BufferLevel value comes from getBandwidthFraction for backward levels and
        // from getMinBitrateFraction for forward levels.
        val bandwidthFraction = loadControl.getBandwidthFraction()
        return BufferLevel(backwardDuration, bandwidthFraction, type, BufferType.BackwardDuration)
    }

    private fun getAudioBuffer() = store.stateHolder.bufferedAudioRange.value

    /**
     * Calculates the backward buffer duration depending on the current playback position.
     *
     * @return the calculated backward buffer duration or 0 if either no current playback position is available
     * or no backward buffer exists yet.
     */
    private fun Double?.backwardSeconds(): Double {
        // A start after the current time is clamped to 0 instead of giving a negative duration.
        return this?.let {
            (getCurrentTime() - it).coerceAtLeast(0.0)
        } ?: 0.0
    }

    private fun getCurrentTime(): Double {
        // When this source is not active, the current time is taken as 0, so forward levels equal
        // the range end and backward levels come out 0.
        return if (isActiveSource()) {
            store.sessionHolder.playbackTime.value
        } else {
            0.0
        }
    }

    private fun getForwardLevel(type: MediaType): BufferLevel {
        val forwardDuration = when (type) {
            // The forward level uses the range end: with end 40.0 and playback at 25.0 this gives
            // 15.0 seconds.
            MediaType.Video -> getVideoBuffer().end.forwardSeconds()
            MediaType.Audio -> getAudioBuffer().end.forwardSeconds()
        }

        val bandwidthFraction = loadControl.getMinBitrateFraction()
        return BufferLevel(forwardDuration, bandwidthFraction, type, BufferType.ForwardDuration)
    }

    private fun getVideoBuffer() = store.stateHolder.bufferedVideoRange.value

    private fun isActiveSource() = store.sessionHolder.activeSourceId.value == sourceId

    /**
     * Calculates the forward buffer duration depending on the current playback position.
     *
     * @return the calculated forward buffer duration or 0 if no buffer exists.
     */
    private fun Double?.forwardSeconds(): Double {
        // A null end gives 0, and an end before the playback time is clamped to 0.
        return this?.let {
            (it - getCurrentTime()).coerceAtLeast(0.0)
        } ?: 0.0
    }
}
