/*
 * Loads a list of player sources onto a Cast receiver as one queue. Each loadMedia call works on a
 * main-thread scope and first cancels any earlier pending load. Unless forceLoad is set, it asks
 * CastErrorReporter.loadQueue whether the receiver already holds the same queue and stops if so.
 * Otherwise it builds a MediaLoadRequestData with the queue, rate, autoplay and optional start
 * time, sends it, and keeps the PendingResult so the next call can cancel it. The result callback
 * clears that state on failure and reports the outcome as a warning or an info event.
 */
package app.cast

import app.events.EventEmitter3
import app.hls.ComponentFactory
import app.hls.NumberParser
import app.playback4.PlayerSource
import app.scope.ScopeFactory
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import kotlinx.coroutines.launch

internal class CastMediaLoader(
    private val dependencyCreator: ComponentFactory,
    private val scopeProvider: ScopeFactory,
    private val eventEmitter: EventEmitter3
) {
    private val loaderScope = scopeProvider.createMainScope("CastMediaLoader")

    /**
     * The load request last sent, kept so a newer loadMedia can cancel it before sending its own.
     */
    private var pendingRequest: PendingResult<RemoteMediaClient.MediaChannelResult>? = null
    private var pendingId: String? = null

    fun loadMedia(
        session: CastSession?,
        sources: List<PlayerSource>,
        remoteControlConfig: RemoteControlConfig,
        autoplay: Boolean,
        playbackRate: Double,
        startIndex: Int,
        startTime: Double?,
        forceLoad: Boolean,
    ) {
        val queueBuilder = dependencyCreator.createCastPlaylist(sources, remoteControlConfig)
        // With no session, or a disconnected one, the call does nothing and no coroutine is
        // launched.
        if (session == null || !session.isConnected) return
        loaderScope.launch {
            // Cancelling the older PendingResult keeps its result callback from reporting after
            // the newer request.
            pendingRequest?.cancel()
            pendingRequest = null
            pendingId = null

            val remoteClient = session.remoteMediaClient ?: return@launch
            // return@run falls through to a fresh load, while return@launch ends the coroutine
            // because the receiver's queue already matches.
            run {
                if (forceLoad) return@run
                if (CastErrorReporter.loadQueue(remoteClient, queueBuilder, dependencyCreator, scopeProvider)) return@launch
            }

            val mediaLoadBuilder =
                MediaLoadRequestData.Builder()
            // startIndex picks the queue item that plays first, so 0 starts at the first source.
            mediaLoadBuilder.setQueueData(queueBuilder.buildMediaQueue(startIndex))
            mediaLoadBuilder.setPlaybackRate(playbackRate)
            mediaLoadBuilder.setAutoplay(autoplay)
            // startTime is optional; when null the builder's own default is kept.
            startTime?.also { mediaLoadBuilder.setCurrentTime(NumberParser.secondsToTicks(startTime)) }

            // A failed result clears the pending fields. A successful one leaves them set until
            // the next loadMedia cancels them.
            pendingRequest = remoteClient.load(mediaLoadBuilder.build()).also { pending: PendingResult<RemoteMediaClient.MediaChannelResult> ->
                pending.setResultCallback {
                    val result = it
                    if (!result.status.isSuccess) {
                        pendingId = null
                        pendingRequest = null
                    }

                    // A failed status with no MediaError still goes to the info path.
                    result.mediaError.also { error: MediaError? ->
                        if (error != null) {
                            CastErrorReporter.reportLoadError(eventEmitter, error, result.status)
                        } else {
                            CastErrorReporter.reportLoadInfo(eventEmitter, result)
                        }
                    }
                }
            }
        }
    }
}
