package app.live

import app.cast.CastMessagingService
import app.event.PrivateCastEvent

class CastPlaybackTimeProvider(
    private val castMessagingService: CastMessagingService
) : PlaybackTimeSource {
    /**
     * Stays 0.0 until the first PlayerState event arrives.
     */
    override var currentTime: Double = 0.0
        private set


    /**
     * Always 0.0, so a cast session exposes no live edge or time-shift limit.
     */
    override val liveEdge: Double
        get() = 0.0


    init {
        castMessagingService.subscribe(PrivateCastEvent.PlayerState::class, ::onPlayerState)
    }

    private fun onPlayerState(event: PrivateCastEvent.PlayerState) {
        currentTime = event.playerState.currentTime()
    }

    /**
     * Unsubscribes using a new function reference to onPlayerState, which is assumed to match the
     * one passed to subscribe.
     */
    override fun dispose() {
        castMessagingService.unsubscribe(::onPlayerState)
    }

    override val timeShiftLimit: Double
        get() = 0.0
}
