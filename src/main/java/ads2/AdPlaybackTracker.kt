/*
 * Turns ad playback callbacks into player events on the emitter. Time, pause and play are
 * forwarded as they come, but Playing is passed on only after a Play since the last source change.
 */
package ads2

import app.events.EventEmitter3
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.SourceConfig

internal class AdPlaybackTracker(
    private val eventEmitter: EventEmitter3,
) : AdTrackingListener {

    /**
     * False until onPlay; onSourceChanged sets it back to false.
     */
    private var playing = false

    override fun onTimeChanged(time: Double, duration: Double) {
        eventEmitter.emit(PlayerEvent.TimeChanged(time = time))
    }

    override fun onPaused(time: Double) {
        eventEmitter.emit(PlayerEvent.Paused(time = time))
    }

    override fun onPlaying(time: Double) {
        if (playing) {
            eventEmitter.emit(PlayerEvent.Playing(time = time))
        }
    }

    override fun onPlay(time: Double) {
        eventEmitter.emit(PlayerEvent.Play(time = time))
        playing = true
    }

    override fun onSourceChanged(sourceConfig: SourceConfig) {
        playing = false
    }
}
