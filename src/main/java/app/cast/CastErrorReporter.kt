/*
 * Connects Cast queue checks and load results to the player's event stream. loadQueue wraps the
 * remote client's current MediaQueue in a QueueSource from the component factory. It then lets
 * CastQueueBuilder decide whether that queue already holds the wanted sources. reportLoadError
 * emits a RemotePlaybackFailed warning built from the MediaError and the Cast status, and
 * reportLoadInfo emits an Info event carrying the channel result's status. The object keeps no
 * state, so the calls need no order.
 */
package app.cast

import app.events.EventEmitter3
import app.hls.ComponentFactory
import app.scope.ScopeFactory
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.google.android.gms.cast.MediaError
import com.google.android.gms.common.api.Status
import com.google.android.gms.cast.framework.media.MediaQueue
import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal object CastErrorReporter {
    /**
     * Returns true only when the receiver's queue already matches the builder's sources, and
     * CastMediaLoader then skips sending a new load.
     */
    suspend fun loadQueue(
        mediaClient: RemoteMediaClient,
        queueBuilder: CastQueueBuilder,
        componentFactory: ComponentFactory,
        scopeFactory: ScopeFactory,
    ): Boolean {
        return loadQueueItems(mediaClient, queueBuilder, componentFactory, scopeFactory)
    }

    private fun createQueueWrapper(
        queue: MediaQueue,
        componentFactory: ComponentFactory,
        scopeFactory: ScopeFactory,
    ): QueueSource {
        // checkLoaded closes this wrapper through use, so each wrapper lives for a single
        // comparison.
        return componentFactory.createCastQueue(queue, scopeFactory)
    }

    fun reportLoadError(
        eventEmitter: EventEmitter3,
        error: MediaError,
        status: Status,
    ) {
        postWarning(eventEmitter, error, status)
    }

    fun reportLoadInfo(
        eventEmitter: EventEmitter3,
        result: RemoteMediaClient.MediaChannelResult,
    ) {
        postInfo(eventEmitter, result)
    }

    private suspend fun loadQueueItems(
        mediaClient: RemoteMediaClient,
        queueBuilder: CastQueueBuilder,
        componentFactory: ComponentFactory,
        scopeFactory: ScopeFactory,
    ): Boolean {
        val mediaQueue = mediaClient.mediaQueue
        val queueWrapper = createQueueWrapper(mediaQueue, componentFactory, scopeFactory)
        return queueBuilder.checkLoaded(queueWrapper)
    }

    private fun postWarning(
        eventEmitter: EventEmitter3,
        error: MediaError,
        status: Status,
    ) {
        // trimIndent strips the common leading whitespace of the raw string, so every field line
        // of the message starts at column zero.
        eventEmitter.emit(
            PlayerEvent.Warning(
                code = PlayerWarningCode.RemotePlaybackFailed,
                message =
                    """
                    A media error occurred when loading the stream on the connected cast-compatible device:
                    Cast Status: ${status}
                    Reason: ${error.reason}
                    Type: ${error.type}
                    Detailed error code: ${error.detailedErrorCode}

                    See https://developers.google.com/android/reference/com/google/android/gms/cast/MediaError for details.
                    """.trimIndent(),
            ),
        )
    }

    private fun postInfo(
        eventEmitter: EventEmitter3,
        result: RemoteMediaClient.MediaChannelResult,
    ) {
        // Reached for any load result without a MediaError, including successful loads.
        eventEmitter.emit(
            PlayerEvent.Info(
                message = "Loading the stream on the connected cast-compatible device resulted in cast status ${result.status}. " +
                    "See https://developers.google.com/android/reference/com/google/android/gms/cast/CastStatusCodes for details. ",
            ),
        )
    }
}
