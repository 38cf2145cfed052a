/*
 * Drives a remote Cast receiver from player commands. Time shift, speed, seek and track requests
 * are checked and converted on the calling thread, then posted through MainThreadDispatcher with
 * mainHandler to private apply methods. Each apply method runs only when the current Cast session
 * is connected and has a RemoteMediaClient; otherwise the request is dropped silently.
 * cafStateConverter is shared: its state decides whether time shift applies and whether playback
 * resumes after a cross-item seek, and all private event subscription and dispatch is delegated to
 * it. dispose resets that state and sets isDisposed.
 */
package app.cast

import android.os.Handler
import app.events.MetadataListener
import app.events.EventEmitter3 as PlayerEventEmitter
import app.events.PrivateEvent
import app.events.PrivateEventEmitter
import app.playback4.PlaylistSources
import app.playback4.TimeUtils
import app.events2.MainThreadDispatcher
import app.hls.toMillis
import app.cast.LoggerHolder.logger
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import org.json.JSONObject
import kotlin.reflect.KClass

internal class BitmovinCastPlayer(
    private val castContext: CastContext,
    private val mainHandler: Handler,
    private val eventEmitter: PlayerEventEmitter,
    private val sourceProvider: PlaylistSources,
    private val cafStateConverter: CastEventRelay,
    private val castSourcesMapper: SourceManager,
) : CastMessagingService, PrivateEventEmitter {

    // set by dispose(); time shift, speed and track requests made afterwards are ignored
    private var isDisposed = false

    override fun timeShift(offsetSeconds: Double) {
        if (isDisposed) return
        // Time shift applies only while the converter reports live content. Positive offsets are
        // replaced by the result of TimeUtils.remainingTimeUntil, while zero and negative ones
        // pass unchanged.
        if (!cafStateConverter.state.isLive) return
        val adjustedOffsetSeconds = if (offsetSeconds > 0) {
            TimeUtils.remainingTimeUntil(offsetSeconds)
        } else {
            offsetSeconds
        }
        MainThreadDispatcher.runOnMainThread(mainHandler) { applyTimeShift(adjustedOffsetSeconds) }
    }

    override fun setPlaybackSpeed(speed: Float) {
        if (isDisposed) return
        MainThreadDispatcher.runOnMainThread(mainHandler) { applyPlaybackSpeed(speed) }
    }

    override fun seek(to: Source, timeSeconds: Double) {
        // Negative times are clamped, so -2.5 becomes 0.0 before it is converted to milliseconds.
        val clampedSeconds = timeSeconds.coerceAtLeast(0.0)
        val positionMs = clampedSeconds.toMillis()
        MainThreadDispatcher.runOnMainThread(mainHandler) { applySeek(to, positionMs) }
    }

    override fun setSubtitle(trackId: String?) {
        if (isDisposed) return
        postTrackSelection(trackId) { it.getSubtitleMediaTracks() }
    }

    override fun setAudio(trackId: String?) {
        if (isDisposed) return
        postTrackSelection(trackId) { it.getAudioMediaTracks() }
    }

    override fun dispose() {
        cafStateConverter.resetState()
        isDisposed = true
    }

    private fun postTrackSelection(trackId: String?, allSelectableTracks: (MediaStatus?) -> List<MediaTrack>) {
        MainThreadDispatcher.runOnMainThread(mainHandler) { applyTrackSelection(allSelectableTracks, trackId) }
    }

    private fun reportSeekFailure() {
        eventEmitter.emit(PlayerEvent.Warning(
            code = PlayerWarningCode.CastSourceMappingFailed,
            message = "Seeking on the remote player is not possible, as the playlist state is inconsistent"
        ))
        logger().warn("Seeking on the remote player is not possible, as the playlist state is inconsistent")
    }

    private fun applyTimeShift(offsetSeconds: Double) {
        withActiveRemoteClient { client ->
            val targetPositionMillis = client.approximateStreamPosition + offsetSeconds.toMillis()
            client.seek(
                MediaSeekOptions.Builder()
                    .setPosition(targetPositionMillis)
                    .setIsSeekToInfinite(offsetSeconds == 0.0)
                    .build()
            )
        }
    }

    private fun applyPlaybackSpeed(speed: Float) {
        withActiveRemoteClient { client ->
            client.setPlaybackRate(speed.toDouble())
        }
    }

    private fun applySeek(source: Source, positionMillis: Long) {
        withActiveRemoteClient { client ->
            if (sourceProvider.findActiveSource() === source) {
                client.seek(MediaSeekOptions.Builder().setPosition(positionMillis).build())
            } else {
                val sourceIndex = castSourcesMapper.getSourceIndex(source)

                if (sourceIndex != null) {
                    // The playing state is read before the jump so the callback can restore it
                    // once the receiver answers.
                    val wasPlaying = cafStateConverter.state.isPlaying
                    client.queueJumpToItem(sourceIndex, positionMillis, JSONObject())
                        .setResultCallback(SeekResultCallback(wasPlaying, client))
                } else {
                    // An unmapped source is reported as a warning event and a log line, and
                    // nothing is sent to the receiver.
                    reportSeekFailure()
                }
            }
        }
    }

    private class SeekResultCallback(
        private val wasPlaying: Boolean,
        private val remoteMediaClient: RemoteMediaClient,
    ) : ResultCallback<RemoteMediaClient.MediaChannelResult> {

        /**
         * Calls play or pause based on the state captured before the jump; the result passed in is
         * not inspected.
         */
        override fun onResult(mediaChannelResult: RemoteMediaClient.MediaChannelResult) {
            if (wasPlaying) {
                remoteMediaClient.play()
            } else {
                remoteMediaClient.pause()
            }
        }

    }

    private fun applyTrackSelection(allSelectableTracks: (MediaStatus?) -> List<MediaTrack>, trackId: String?) {
        withActiveRemoteClient { client ->
            val selectableTrackIds = allSelectableTracks(client.mediaStatus).mapTo(mutableListOf()) { it.id }
            // Keeps the active ids outside the selectable category and appends the parsed new id.
            // For example, active [1, 5], subtitles [5, 6] and trackId "6" give [1, 6], while a
            // null or non-numeric id gives [1], leaving no subtitle active.
            val trackIds = (client.mediaStatus?.activeTrackIds?.filterNot { it in selectableTrackIds }?.toMutableList() ?: mutableListOf()).apply {
                trackId?.toLongOrNull()?.let { id -> add(id.toLong()) }
            }
            client.setActiveMediaTracks(trackIds.toLongArray())
        }
    }

    private inline fun withActiveRemoteClient(block: (RemoteMediaClient) -> Unit) {
        // Returns without running the block when there is no current session, when the session is
        // not connected, or when it has no remote media client.
        val session = castContext.sessionManager.currentCastSession
            ?.takeIf { it.isConnected } ?: return
        val client = session.remoteMediaClient
            ?: return
        block(client)
    }

    /**
     * Event dispatch and every subscription method pass straight through to cafStateConverter, so
     * listeners registered here belong to it.
     */
    override fun dispatch(event: PrivateEvent) = cafStateConverter.dispatch(event)

    override fun unsubscribe(action: (PrivateEvent) -> Unit) {
        cafStateConverter.unsubscribe(action)
    }

    override fun subscribeForEventClass(
        eventClass: KClass<out PrivateEvent>,
        action: (PrivateEvent) -> Unit
    ) {
        cafStateConverter.subscribeForEventClass(eventClass, action)
    }

    override fun subscribeForClass(
        eventClass: Class<out PrivateEvent>,
        eventListener: MetadataListener
    ) {
        cafStateConverter.subscribeForClass(eventClass, eventListener)
    }

    override fun unsubscribe(eventListener: MetadataListener) {
        cafStateConverter.unsubscribe(eventListener)
    }
}
