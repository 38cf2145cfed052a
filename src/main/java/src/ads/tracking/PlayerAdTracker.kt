/*
 * Turns player events into ad tracking events for the ad that getAd currently returns, and passes
 * each one to reportAdEvent. The init block subscribes listeners held in fields, and dispose
 * unsubscribes those same instances. Playing yields Started or Resumed. TimeChanged and
 * PlaybackFinished feed reportProgress, which emits Progress and then Quartile events. Player and
 * source errors map to linear error types, and SourceEvent.Loaded clears all tracking state for
 * the next source.
 */
package ads.tracking

import vast.LinearErrorType
import ads.model.AdInfo
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import lifecycle.CastDisposable

class PlayerAdTracker(
    private val player: Player,
    private val getAd: () -> AdInfo?,
    private val isAdViewable: () -> Boolean,
    private val reportAdEvent: (AdEvent2) -> Unit,
) : CastDisposable {

    // A flag for each quartile. When a given quartile has been reached, this is set to true,
    // and falsed once we move out of the quartile, so it can be re-reached
    private val quartileReached = mutableMapOf<Quartile, Boolean>(
        Quartile.First to false,
        Quartile.Second to false,
        Quartile.Third to false,
        Quartile.Completed to false,
    )

    /**
     * Chooses between Started and Resumed; it is set only when an ad is present and cleared by
     * reset.
     */
    private var started: Boolean = false
    /**
     * Becomes the previous time in the next Progress event; it is null after reset, so the first
     * report carries none.
     */
    private var previousTime: Double? = null

    private fun fetchAd() : AdInfo? = getAd.invoke()

    private val playingListener: (Any?) -> Unit = {
        fetchAd()?.let { ad ->
            val event = if (started) {
                AdEvent2.Resumed(ad)
            } else {
                AdEvent2.Started(ad, isAdViewable.invoke())
            }
            started = true
            reportAdEvent.invoke(event)
        }
    }

    private val playbackFinishedListener: (PlayerEvent.PlaybackFinished) -> Unit = { _: PlayerEvent.PlaybackFinished ->
        if (player.duration > 0) {
            reportProgress(player.duration)
        }
    }

    private val readyListener: (Any?) -> Unit = {
        fetchAd()?.let {
            reportAdEvent.invoke(AdEvent2.Loaded(it))
        }
    }

    private val timeChangedListener: (PlayerEvent.TimeChanged) -> Unit = { event: PlayerEvent.TimeChanged ->
        reportProgress(event.time)
    }

    /**
     * The next Playing then yields Started again, and all quartiles can fire anew.
     */
    private val loadedListener: (SourceEvent.Loaded) -> Unit = { _: SourceEvent.Loaded -> reset() }

    private val pausedListener: (Any?) -> Unit = {
        fetchAd()?.let {
            reportAdEvent.invoke(AdEvent2.Paused(it))
        }
    }

    private val playerErrorListener: (Any?) -> Unit = { event ->
        fetchAd()?.let { adInfo ->
            val linearErrorType = when ((event as PlayerEvent.Error).code) {
                PlayerErrorCode.General,
                PlayerErrorCode.LicenseKeyNotFound,
                PlayerErrorCode.LicenseAuthenticationFailed,
                PlayerErrorCode.DecoderGeneral,
                PlayerErrorCode.DecoderInitialization,
                PlayerErrorCode.DecodingFailed,
                PlayerErrorCode.Timeout -> LinearErrorType.GeneralLinearError
                PlayerErrorCode.DecodingExceedsCapabilities,
                PlayerErrorCode.DecodingUnsupported -> LinearErrorType.UnsupportedMediaFileLinearError
            }
            reportAdEvent.invoke(AdEvent2.Error(adInfo, linearErrorType))
        }
    }

    private val sourceErrorListener: (Any?) -> Unit = { event ->
        fetchAd()?.let { adInfo ->
            val error = event as SourceEvent.Error
            val linearErrorType = when (error.code) {
                SourceErrorCode.General,
                SourceErrorCode.DrmGeneral,
                SourceErrorCode.DrmUnsupported,
                SourceErrorCode.DrmRequestFailed,
                SourceErrorCode.DrmKeyExpired,
                SourceErrorCode.Io,
                SourceErrorCode.ClearTextConnection,
                SourceErrorCode.ConnectionFailed -> LinearErrorType.GeneralLinearError
                SourceErrorCode.ConnectionTimeout -> LinearErrorType.TimeoutLinearError
                SourceErrorCode.HttpStatusCode -> {
                    val data: Any? = error.data
                    // Only an HTTP 404 carried as the error data becomes file-not-found; any other
                    // status or data type falls back to a general error.
                    if (data is HttpDataSource.InvalidResponseCodeException && data.responseCode == 404) {
                        LinearErrorType.FileNotFoundLinearError
                    } else {
                        LinearErrorType.GeneralLinearError
                    }
                }
            }
            reportAdEvent.invoke(AdEvent2.Error(adInfo, linearErrorType))
        }
    }

    /**
     * This block runs after the listener fields above are initialized; placed before them, it
     * would register nulls.
     */
    init {
        player.on(PlayerEvent.Paused::class, pausedListener)
        player.on(PlayerEvent.Ready::class, readyListener)
        player.on(PlayerEvent.Playing::class, playingListener)
        player.on(SourceEvent.Loaded::class, loadedListener)
        player.on(PlayerEvent.PlaybackFinished::class, playbackFinishedListener)
        player.on(PlayerEvent.Error::class, playerErrorListener)
        player.on(SourceEvent.Error::class, sourceErrorListener)
        player.on(PlayerEvent.TimeChanged::class, timeChangedListener)
    }

    private fun reportProgress(time: Double) {
        // Returns without touching previousTime if there is no ad or the duration is not positive,
        // which also keeps the division below off zero.
        val ad = fetchAd() ?: return
        val duration = player.duration.takeIf { it > 0 } ?: return
        reportAdEvent.invoke(AdEvent2.Progress(ad, previousTime, time, duration))
        // Progress is sent before quartiles; for example, time 15 of duration 30 passes 0.5.
        updateQuartiles(ad, time / duration)
        previousTime = time
    }

    private fun updateQuartiles(ad: AdInfo, progressFraction: Double) {
        // Insertion order, First to Completed, orders events after a jump past several bounds; a
        // quartile fires once on reaching its lower bound and rearms only below it.
        quartileReached.keys.forEach { q ->
            when {
                progressFraction < q.lowerBound() -> {
                    // Skipped back, falsify whether quartile is reached
                    quartileReached[q] = false
                }
                quartileReached[q] != true -> {
                    quartileReached[q] = true
                    reportAdEvent.invoke(AdEvent2.Quartile(ad, q))
                }
            }
        }
    }

    private fun reset() {
        started = false
        previousTime = null
        quartileReached.keys.forEach {
            quartileReached[it] = false
        }
    }

    /**
     * The same instances registered in init are removed here, so later events are no longer
     * tracked.
     */
    override fun dispose() {
        player.off(pausedListener)
        player.off(readyListener)
        player.off(playingListener)
        player.off(loadedListener)
        player.off(playbackFinishedListener)
        player.off(playerErrorListener)
        player.off(sourceErrorListener)
        player.off(timeChangedListener)
    }
}
