/*
 * Watches the remote connection state and the selected video quality, and emits
 * VideoQualityChanged events. While connected, the reported quality is the connected one;
 * otherwise it is the last selected quality. Both collectors run in a scope created at
 * construction and share currentQuality and connected, and dispose cancels that scope.
 */
package app.quality

import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality
import app.events.EventEmitter4
import lifecycle.CastDisposable
import app.scope.ScopeFactory
import player.state.ExtendedStateStore
import app.trackselection.TrackSelector
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import connection.ConnectionState

internal class VideoQualityTracker(
    private val sourceStore: ExtendedStateStore,
    private val eventEmitter: EventEmitter4,
    private val trackSelector: TrackSelector,
    scopeProvider: ScopeFactory
) : CastDisposable {
    private val scope = scopeProvider.createScope()
    /**
     * Holds the last quality seen from the state store. It starts at the default, so the first
     * selection that differs from it emits a change.
     */
    private var currentQuality: VideoQuality = defaultVideoQuality
    private var connected = false

    init {
        scope.launch {
            sourceStore.sessionState.remoteConnection.source
                .collect { connectionState ->
                    when (connectionState) {
                        ConnectionState.Connected -> {
                            connected = true
                            emitQualityChange(currentQuality, connectedVideoQuality())
                        }

                        ConnectionState.Disconnected -> {
                            // Only a disconnect that follows a connect emits, switching from the
                            // connected quality back to the stored one.
                            if (connected) {
                                connected = false
                                emitQualityChange(connectedVideoQuality(), currentQuality)
                            }
                        }

                        else -> {
                            // Ignore
                        }
                    }
                }
        }

        scope.launch {
            sourceStore.stateHolder.selectedVideoQuality.source
                .collect { newQuality ->
                    if (newQuality == currentQuality) {
                        return@collect
                    }

                    trackSelector.onVideoQualityChanged()

                    // When a remote connection is active, the change is reported from the
                    // connected quality and connected is cleared, so a later Disconnected emits
                    // nothing.
                    val oldQuality =
                        if (connected) {
                            connected = false
                            connectedVideoQuality()
                        } else {
                            currentQuality
                        }

                    emitQualityChange(oldQuality, newQuality)
                    currentQuality = newQuality
                }
        }
    }

    private fun emitQualityChange(oldQuality: VideoQuality, newQuality: VideoQuality) {
        // Equal qualities produce no event, for example a connect when the current quality already
        // equals the connected one.
        if (newQuality == oldQuality) {
            return
        }

        eventEmitter.emit(SourceEvent.VideoQualityChanged(oldQuality, newQuality))
    }

    override fun dispose() {
        scope.cancel()
    }
}
