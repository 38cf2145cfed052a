package ad.tracking

import ads.tracking.AdEvent
import ads.tracking.AdEventReporter
import ads.tracking.PlaybackComponent
import ads.tracking.Quartile
import app.scope.ScopeFactory
import lifecycle.CastDisposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import vast.VastClient
import vast.VastTracker
import vast.sendError

class AdTracker(
    scopeProvider: ScopeFactory,
    vastClient: VastClient,
    private val adEventReporter: AdEventReporter,
) : CastDisposable {
    /**
     * Requests go out on this scope while events are collected on the main scope, so a slow
     * request does not hold up later events.
     */
    private val mainScope = scopeProvider.createScope("BitmovinAdTracker")
    private val trackingScope = scopeProvider.createMainScope("BitmovinAdTracker")
    private val vastService: VastTracker = vastClient.tracker

    init {
        // Collection runs until dispose cancels trackingScope.
        trackingScope.launch {
            adEventReporter.events.collect { event ->
                event.handleTrackingEvent()
            }
        }
    }

    override fun dispose() {
        trackingScope.cancel()
        mainScope.cancel()
    }

    /**
     * One request per matching component, each in its own coroutine, so their completion order is
     * not fixed.
     */
    private fun AdEvent.handleTrackingEvent() {
        toPlaybackComponentList()?.forEach { playbackComponent: PlaybackComponent ->
            mainScope.launch {
                // Only a Failure on an Error event carries vastError; every other pair is a plain
                // track call.
                if (playbackComponent is PlaybackComponent.Failure && this@handleTrackingEvent is AdEvent.Error)
                    vastService.sendError(playbackComponent.id, vastError)
                else
                    vastService.track(playbackComponent.id)
            }
        }
    }

    /**
     * Null means the event sends nothing, as for Loaded.
     */
    private fun AdEvent.toPlaybackComponentList(): List<PlaybackComponent>? =
        when (this) {
            is AdEvent.Clicked -> eventsOfType<PlaybackComponent.Click>()
            is AdEvent.Error -> eventsOfType<PlaybackComponent.Failure>()
            is AdEvent.Loaded -> null
            is AdEvent.Paused -> eventsOfType<PlaybackComponent.Pause>()
            is AdEvent.Resumed -> eventsOfType<PlaybackComponent.Resume>()
            is AdEvent.Started ->
                sortedEventsOf() +
                    identifiedEventsOf() +
                    eventsOfType<PlaybackComponent.Start>()

            is AdEvent.Progress -> progressEventsOf()

            is AdEvent.Quartile ->
                eventsOfType(
                    when (quartile) {
                        Quartile.First -> PlaybackComponent.FirstQuartile::class
                        Quartile.Second -> PlaybackComponent.SecondQuartile::class
                        Quartile.Third -> PlaybackComponent.ThirdQuartile::class
                        Quartile.Completed -> PlaybackComponent.Completed::class
                    },
                )

            is AdEvent.Skipped -> eventsOfType<PlaybackComponent.Skip>()

            is AdEvent.VolumeChanged ->
                (
                    if (isMuted == isPreviousMutedState) {
                        // Volume changed without a mute flip, so neither Mute nor Unmute is sent.
                        null
                    } else if (isMuted) {
                        PlaybackComponent.Mute::class
                    } else {
                        PlaybackComponent.Unmute::class
                    }
                )?.let { eventsOfType(it) }
        }
}
