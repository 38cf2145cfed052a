/*
 * Tracks cast playback time by listening for PlayerState messages on the cast messaging service
 * and storing each reported currentTime. The live edge and time-shift limit are fixed at 0.0.
 */
package app.live

import app.cast.CastMessagingService
import app.event.PlayerEvent2 as PrivateCastEvent
import app.cast.addListener
import app.cast.removeListener

internal class CastPlaybackTimeProvider(
    private val castMessagingService: CastMessagingService
) : PlaybackTimeSource {
    /**
     * Stays 0.0 until the first PlayerState message arrives; getCurrentTime returns the last
     * reported value.
     */
    private var currentTime: Double = 0.0

    override fun getCurrentTime() = currentTime


    override fun getLiveEdge(): Double =
        0.0


    init {
        castMessagingService.addListener(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    private fun onPlayerState(event: PrivateCastEvent.PlayerState) {
        currentTime = event.playerState.currentTime
    }

    override fun dispose() {
        castMessagingService.removeListener(::onPlayerState)
    }

    override fun getTimeShiftLimit(): Double =
        0.0
}
