/*
 * Reports cast availability and session state by asking the CastManager singleton on every read.
 * Cast start and stop requests are posted to the main handler's thread, where each one opens the
 * cast dialog.
 */
package app.cast

import android.os.Handler
import app.events.EventEmitter3
import com.bitmovin.player.api.event.PlayerEvent
import player.CastManager

internal class CastPlaybackBridge(
    private val mainHandler: Handler,
    private val eventEmitter: EventEmitter3,
) : CastPlaybackControl {
    override val isCastAvailable: Boolean
        get() = CastManager.getInstance().isCastAvailable()

    override val isCasting: Boolean
        get() = CastManager.getInstance().isCasting()

    override val isCastActive: Boolean
        get() = CastManager.getInstance().isCastActive()

    override fun castVideo() {
        mainHandler.post {
            if (CastManager.getInstance().showCastDialog()) {
                eventEmitter.emit(PlayerEvent.CastStart())
            }
        }
    }

    override fun castStop() {
        mainHandler.post {
            // Stopping only reopens the cast dialog and emits no event, unlike castVideo, which
            // emits CastStart when the dialog call returns true.
            CastManager.getInstance().showCastDialog()
        }
    }
}
