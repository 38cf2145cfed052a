/*
 * Plays one linear ad on the shared player and reports how it ended through a callback. start
 * builds a source and registers handlers with next on the source and the player, then loads it.
 * The loaded event starts playback, and Playing marks the ad as started. Finishing, an error or an
 * allowed skip each call release before invoking the callback. Because release nulls currentAd,
 * any later pause, resume, skip or error does nothing until start runs again.
 */
package ad.playback

import ads.tracking.AdEvent2
import ads.tracking.AdEventConsumer
import ads.model.LinearAdInfo
import app.player.AdAwarePlayer
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import player.state.SessionStore

internal class DrmLicenseUpdateTask(
    private val adPlayer: AdAwarePlayer,
    private val adEventSender: AdEventSender,
    private val store: SessionStore,
    private val adEventConsumer: AdEventConsumer,
) : AdPlaybackControl {
    private var currentAd: LinearAdInfo? = null
    private var currentSource: Source? = null
    /**
     * Set by the first Playing event. It decides whether an error counts as a load error or a
     * playback error.
     */
    private var playing: Boolean = false
    private var onAdPlayed: ((AdLoadResult) -> Unit) = {}

    private fun onAdSourceLoaded(@Suppress("UNUSED_PARAMETER") loaded: SourceEvent.Loaded) = adPlayer.play()

    private fun onAdPlaybackError(event: ErrorEvent) {
        // Guards against a second error event, for example from both the source and the player,
        // after release has already run.
        if (currentAd == null) return

        release()
        // Example: an error before any Playing event gives LoadError, and one after it gives
        // PlaybackError.
        onAdPlayed(if (playing) AdLoadResult.PlaybackError(event) else AdLoadResult.LoadError(event))
    }

    private fun onPlaying(@Suppress("UNUSED_PARAMETER") event: PlayerEvent.Playing) {
        val ad = currentAd ?: return

        playing = true

        adEventSender.sendAdStarted(
            ad,
            store.sessionHolder.playbackTime.value,
            adPlayer.duration,
            ad.skippableAfter,
        )
    }

    private fun onPlaybackFinished(@Suppress("UNUSED_PARAMETER") finished: PlayerEvent.PlaybackFinished) {
        release()
        adPlayer.unload()

        adEventSender.sendAdFinished()

        onAdPlayed(AdLoadResult.Finished)
    }

    /**
     * Detaches every handler registered in start, using the same member references so that off can
     * match them.
     */
    private fun release() {
        currentSource?.off(this::onAdSourceLoaded)
        currentSource?.off(this::onAdPlaybackError)

        adPlayer.off(this::onPlaybackFinished)
        adPlayer.off(this::onAdPlaybackError)
        adPlayer.off(this::onPlaying)

        currentAd = null
        currentSource = null
    }

    override fun start(ad: LinearAdInfo, onAdPlayed: (AdLoadResult) -> Unit) {
        currentAd = ad
        // Reset so that the Playing state of an earlier ad cannot change how this ad's errors are
        // classified.
        playing = false
        this.onAdPlayed = onAdPlayed

        currentSource = toSource(ad)
        currentSource.let {
            // If no source can be built, the failure is reported at once and no handlers are
            // registered.
            if (it == null) {
                onAdPlayed(
                    AdLoadResult.LoadError(
                        SourceEvent.Error(
                            code = SourceErrorCode.General,
                            message = "Unable to play back ad: Ad $ad could not be prepared for playback.",
                        ),
                    ),
                )

                return
            }

            it.next(SourceEvent.Loaded::class, this::onAdSourceLoaded)
            it.next(SourceEvent.Error::class, this::onAdPlaybackError)

            adPlayer.next(PlayerEvent.PlaybackFinished::class, this::onPlaybackFinished)
            adPlayer.next(PlayerEvent.Error::class, this::onAdPlaybackError)
            adPlayer.next(PlayerEvent.Playing::class, this::onPlaying)
            adPlayer.loadSource(it)
        }
    }

    override fun pause() {
        if (currentAd == null) return

        adPlayer.pause()
    }

    override fun resume() {
        if (currentAd == null) return

        adPlayer.play()
    }

    override fun skip() {
        val ad = currentAd ?: return

        // A null skippableAfter becomes infinity, so such an ad can never be skipped. Example:
        // skippableAfter 5.0 with currentTime 3.2 gives a warning, and the ad keeps playing.
        if (adPlayer.currentTime < (ad.skippableAfter ?: Double.POSITIVE_INFINITY)) {
            // Ad is not skippable
            adEventSender.sendWarning("Unable to skip ad: Ad is not skippable.", PlayerWarningCode.AdvertisingGeneral)
            return
        }

        adEventSender.sendAdSkipped()
        adEventConsumer.consume(AdEvent2.Skipped(ad))

        release()
        adPlayer.unload()

        // A skipped ad is reported to the caller as finished.
        onAdPlayed(AdLoadResult.Finished)
    }

    override fun dispose() {
        // Stops the ad without invoking the onAdPlayed callback.
        release()
        adPlayer.unload()
    }
}
