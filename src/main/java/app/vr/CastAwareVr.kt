/*
 * Forwards VR API calls between a local player and an optional remote one. Getters pick one player
 * on each call through activeVr, so a read switches source as casting starts or stops. Setters and
 * actions run on both players, so the local player holds the same values once casting ends.
 */
package app.vr

import app.cast.CastPlaybackControl
import app.player.PlaybackApi
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/**
 * Cast-aware VR surface, as CastAwareLowLatency is for latency: reads come from the remote player
 * while casting, otherwise from the local one; writes go to the remote player whenever one exists
 * and always to the local one.
 */
internal class CastAwareVr(
    private val localVr: PlaybackApi,
    private val remotePlayer: PlaybackApi?,
    private val remoteControlProvider: CastPlaybackControl?,
) : VrApi {
    private val activeVr: VrApi
        get() = if (remotePlayer != null && remoteControlProvider?.isCasting == true) remotePlayer.vr else localVr.vr

    private fun write(block: VrApi.() -> Unit) {
        // Runs the remote write before the local one; a remote player whose vr is null is skipped.
        remotePlayer?.vr?.block()
        localVr.vr.block()
    }

    override var isStereo: Boolean
        get() = activeVr.isStereo
        set(value) = write { isStereo = value }

    override var viewingDirection: ViewingDirection?
        get() = activeVr.viewingDirection
        set(value) = write { viewingDirection = value }

    override var viewingDirectionChangeEventInterval: Double
        get() = activeVr.viewingDirectionChangeEventInterval
        set(value) = write { viewingDirectionChangeEventInterval = value }

    override var viewingDirectionChangeThreshold: Double
        get() = activeVr.viewingDirectionChangeThreshold
        set(value) = write { viewingDirectionChangeThreshold = value }

    override var isGyroscopeEnabled: Boolean
        get() = activeVr.isGyroscopeEnabled
        set(value) = write { isGyroscopeEnabled = value }

    /**
     * Both players move their own direction by the same offset, so directions that started apart
     * stay apart.
     */
    override fun moveViewingDirection(offset: Vector3) = write { moveViewingDirection(offset) }

    override fun setVrRenderer(vrRenderer: VrRenderer?, touchOrientationProvider: OrientationProvider?) =
        write { setVrRenderer(vrRenderer, touchOrientationProvider) }
}
