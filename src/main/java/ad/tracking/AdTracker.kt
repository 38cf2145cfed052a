/*
 * Listens to the ad event stream, picks the tracking pixels from the ad's items that match each
 * event, and fires every pixel as its own coroutine. Events are collected on trackingScope;
 * handleTrackingEvent maps each one to pixels via toPlaybackComponentList and launches one track
 * call per pixel on mainScope, so slow requests never hold up collection. Both scopes stay active
 * until dispose cancels them.
 */
package ad.tracking

import ads.tracking.AdEvent2 as AdEvent
import ads.tracking.AdEventProvider
import ads.tracking.PlaybackComponent
import ads.tracking.Quartile
import app.scope.ScopeFactory
import lifecycle.CastDisposable
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import app.vast.VastClient
import app.vast.VastTracker
import app.vast.trackError

class AdTracker(
    scopeProvider: ScopeFactory,
    vastClient: VastClient,
    private val adEventReporter: AdEventProvider,
) : CastDisposable {
    private val mainScope = scopeProvider.createScope("BitmovinAdTracker")
    private val trackingScope = scopeProvider.createMainScope("BitmovinAdTracker")
    private val vastService: VastTracker = vastClient.vastTracker

    init {
        trackingScope.launch {
            // Events are handled one at a time in emission order, but each handler only launches
            // jobs and returns at once.
            adEventReporter.adEvents.collect { event ->
                event.handleTrackingEvent()
            }
        }
    }

    override fun dispose() {
        // Cancelling trackingScope first stops new events from launching more jobs before
        // mainScope's jobs are cancelled.
        trackingScope.cancel()
        mainScope.cancel()
    }

    private fun AdEvent.handleTrackingEvent() {
        // A null list (Loaded, or an unchanged mute state) and an empty list both fire nothing.
        toPlaybackComponentList()?.forEach { playbackComponent: PlaybackComponent ->
            mainScope.launch {
                // Only an error pixel on an Error event carries vastError; every other pair is a
                // plain track call.
                if (playbackComponent is PlaybackComponent.ErrorEvent && this@handleTrackingEvent is AdEvent.Error)
                    // Error pixels sent for any other event type fall through to the plain track
                    // call.
                    vastService.trackError(playbackComponent.url, vastError)
                else
                    vastService.track(playbackComponent.url)
            }
        }
    }

    /**
     * For Started, impression pixels are launched first, then viewability pixels, then start
     * pixels, though their requests may finish in any order.
     */
    private fun AdEvent.toPlaybackComponentList(): List<PlaybackComponent>? =
        when (this) {
            is AdEvent.Clicked -> eventsOfType<PlaybackComponent.ClickTrackingEvent>()
            is AdEvent.Error -> eventsOfType<PlaybackComponent.ErrorEvent>()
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
                        // The second quartile is reported through the Midpoint pixels and
                        // Completed through the Complete pixels.
                        Quartile.Second -> PlaybackComponent.Midpoint::class
                        Quartile.Third -> PlaybackComponent.ThirdQuartile::class
                        Quartile.Completed -> PlaybackComponent.Complete::class
                    },
                )

            is AdEvent.Skipped -> eventsOfType<PlaybackComponent.Skip>()

            is AdEvent.VolumeChanged ->
                (
                    if (muted == previousMutedState) {
                        // A volume change that leaves the muted state as it was sends no pixel.
                        null
                    } else if (muted) {
                        PlaybackComponent.Mute::class
                    } else {
                        PlaybackComponent.Unmute::class
                    }
                )?.let { eventsOfType(it) }
        }
}
