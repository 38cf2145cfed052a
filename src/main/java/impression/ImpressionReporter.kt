/*
 * Posts an impression when playback starts, and keeps failed ones in SharedPreferences for a later
 * resend. The playing, ad start, cast stop and playlist transition handlers all call sendIfIdle,
 * whose atomic flag lets only the first of them launch a request until PlaybackFinished or
 * PlaylistTransition clears it. sendImpression posts on a coroutine scope. A MessageFailure result
 * emits the Impression event and then resends stored timestamps, while an I/O failure stores a
 * timestamp for later. dispose cancels the scope and unregisters every handler.
 */
package impression

import android.annotation.SuppressLint
import android.content.SharedPreferences
import androidx.core.content.edit
import connection.isConnectedOrConnecting
import app.events.EventEmitter3
import app.hls.TimeSource
import app.playback2.PlaybackState
import app.playback2.isActive
import app.playback4.HttpRequester2
import app.playback4.LicenseKeyHolder
import app.playback4.MimeType
import app.playback4.PlayerSettings
import app.playback4.SourceFailure
import com.bitmovin.player.api.event.on
import app.scope.ScopeFactory
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.ImpressionData
import java.net.URL
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import player.json.JsonProvider
import player.state.SessionStore

internal class ImpressionReporter(
    scopeProvider: ScopeFactory,
    private val store: SessionStore,
    private val eventEmitter: EventEmitter3,
    private val licenseKeyHolder: LicenseKeyHolder,
    private val configService: PlayerSettings,
    private val sharedPreferences: SharedPreferences,
    private val httpService: HttpRequester2,
    private val timeProvider: TimeSource
) : SettingsComponent {
    companion object {
        /**
         * SharedPreferences key of the string set of timestamps whose request ended in an I/O
         * failure.
         */
        private const val StoredImpressionTimestamps = "timestamps"
    }

    private val scope = scopeProvider.createMainScope()
    private var disposed: Boolean = false

    /**
     * compareAndSet on this flag keeps concurrent triggers down to one request.
     */
    private val sending = AtomicBoolean()

    // Sends again every impression whose earlier request failed
    @Synchronized
    private fun resendStoredTimestamps() {
        val timestamps = sharedPreferences.getStringSet(StoredImpressionTimestamps, HashSet<String>())!!
        // Clearing the set before resending means a resend that fails again adds its timestamp
        // back once, instead of keeping the old entries.
        sharedPreferences.edit {
            remove(StoredImpressionTimestamps)
        }
        timestamps.forEach {
            // Passing true marks each as a resend, so a later success does not emit a second
            // Impression event.
            sendImpression(it.toLong(), true)
        }
    }

    // Keeps the timestamp of a failed impression so that it can be sent later
    @SuppressLint("ApplySharedPref")
    @Synchronized
    private fun storeTimestamp(timestamp: Long) {
        val timestamps = sharedPreferences.getStringSet(StoredImpressionTimestamps, HashSet<String>())!!
        // Set addition builds a new set and leaves the preference's own set untouched; a duplicate
        // timestamp is kept only once.
        val updatedTimestamps = timestamps + timestamp.toString()
        // commit = true writes synchronously, so the timestamp is persisted before the method
        // returns.
        sharedPreferences.edit(commit = true) {
            putStringSet(StoredImpressionTimestamps, updatedTimestamps)
        }
    }

    private fun onAdStarted(event: PlayerEvent.AdStarted) {
        if (disposed) return
        sendIfIdle()
    }

    private fun onCastStopped(event: PlayerEvent.CastStopped) {
        if (disposed) return
        // After casting ends, only Stalled or Playing counts as running playback.
        if (listOf(PlaybackState.Stalled, PlaybackState.Playing).contains(store.sessionHolder.playback.value)) {
            sendIfIdle()
        }
    }

    private fun onPlaybackFinished(event: PlayerEvent.PlaybackFinished) {
        if (disposed) return
        // Re-arms sendIfIdle so the next playback can report again.
        sending.set(false)
    }

    private fun onPlaying(event: PlayerEvent.Playing) {
        if (disposed) return
        // No impression is sent while a remote device is connected or connecting.
        if (store.sessionState.remoteConnection.value.isConnectedOrConnecting()) return
        sendIfIdle()
    }

    private fun onPlaylistTransition(event: PlayerEvent.PlaylistTransition) {
        if (disposed) return

        // The flag is cleared first so the new item can report, but it sends at once only when
        // playback is already active.
        sending.set(false)
        if(store.sessionHolder.playback.value.isActive) sendIfIdle()
    }

    private fun sendImpression(timestamp: Long?, sent: Boolean) {
        val body = ImpressionCallData(
            configService.playerVersion,
            configService.packageName2,
            licenseKeyHolder.licenseKey,
            timestamp,
            configService.platform,
            configService.buildKey(),
            sent
        )
        scope.launch {
            runCatching {
                // Relative resolution: if licenseUrl has no trailing slash, its last path segment
                // is replaced by "impression".
                val url = URL(URL(configService.licenseUrl), "impression")
                val payload = JsonProvider.json.encodeToString(body)
                httpService.post(url, MimeType.Json, content = payload)
            }.getOrElse {
                "Could not send impression request. Cause: $it".also { logger.warn(it) }
                // Any thrown error, including a bad URL, is logged and mapped to IoFailure, so the
                // impression is kept for a retry.
                SourceFailure.IoFailure()
            }.also { requestStatus ->
                when (requestStatus) {
                    is SourceFailure.MessageFailure -> {
                        emitImpression(body)
                    }
                    is SourceFailure.IoFailure -> updateTimestamp(body)

                    else -> return@launch
                }
            }
        }
    }

    private fun updateTimestamp(data: ImpressionCallData) {
        // A resend keeps its positive timestamp, while a new impression, whose timestamp is null,
        // stores timeProvider.currentTime instead.
        data.timestamp
            .takeIf { (it ?: 0) > 0 }
            ?.also { storeTimestamp(it) }
            ?: storeTimestamp(timeProvider.currentTime)
    }

    private fun emitImpression(data: ImpressionCallData) {
        // Once disposed, nothing is emitted and stored timestamps are not resent.
        if (disposed) return
        if (!data.sent) {
            val impressionData = ImpressionData(
                version = data.version,
                domain = data.domain,
                key = data.key,
                platform = data.platform
            )
            eventEmitter.emit(PlayerEvent.Impression(impressionData))
        }
        // This runs after every MessageFailure, resends included, and it only picks up timestamps
        // stored since the last drain.
        resendStoredTimestamps()
    }

    private fun sendIfIdle() {
        // Only the caller that flips false to true sends, and a new impression carries no
        // timestamp.
        if (!sending.compareAndSet(false, true)) return
        sendImpression(null, false)
    }

    override fun dispose() {
        // Cancelling the scope stops coroutines still waiting on a request.
        scope.cancel()
        with(eventEmitter) {
            off<PlayerEvent.Playing>(::onPlaying)
            off<PlayerEvent.CastStopped>(::onCastStopped)
            off<PlayerEvent.AdStarted>(::onAdStarted)
            off<PlayerEvent.PlaybackFinished>(::onPlaybackFinished)
            off<PlayerEvent.PlaylistTransition>(::onPlaylistTransition)
        }
        // Each handler and emitImpression returns early once this is true.
        disposed = true
    }

    init {
        // The flag starts idle, so the first qualifying event sends.
        sending.set(false)
        with(eventEmitter) {
            on(::onPlaying)
            on(::onCastStopped)
            on(::onAdStarted)
            on(::onPlaybackFinished)
            on(::onPlaylistTransition)
        }
    }
}
