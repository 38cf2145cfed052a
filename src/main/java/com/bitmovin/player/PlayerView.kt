/*
 * Hosts a player on screen and keeps its parts in step. Setting player rewires the source-load
 * listener, the VR view and the web UI to the new player, and each source load refreshes the
 * renderer and hands the VR parts over again. Touches reach the touch provider before the web UI.
 * The fullscreen and picture-in-picture methods keep a state flag and report each change through
 * the UI emitter.
 */
package com.bitmovin.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.MotionEvent
import android.widget.FrameLayout
import app.events2.TypedEventEmitter
import app.scope.ScopeHolder
import com.bitmovin.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.R
import com.bitmovin.player.ui.web.support.WebViewFactoryProvider
import vr.TouchOrientationProvider
import vr.VrPlayerView

/**
 * The player's view: a video frame with the web UI over it. Fullscreen and picture-in-picture
 * changes are emitted as UI events, which the web UI forwards to its page. The frame holds a
 * VrPlayerView, whose surface goes to the player; for a VR source its GL view's renderer and the
 * view's drags go to the player's VR.
 */
class PlayerView(
    context: Context,
    player: Player?,
    private val uiConfig: UiConfig.WebUi = UiConfig.WebUi(),
) : FrameLayout(context), UserInterfaceApi {
    private val viewFactory = WebViewFactoryProvider.getInstance()
    private val uiEventEmitter = TypedEventEmitter.createEmitter(viewFactory.createMainHandler())
    private val touchOrientationProvider = TouchOrientationProvider()
    /**
     * Reads the player property at each callback, so a surface that arrives after a player swap
     * goes to the new player, and none is passed on while player is null.
     */
    private val vrPlayerView = VrPlayerView(context, null).apply { setBitmovinSurfaceListener { this@PlayerView.player?.setSurface(it) } }
    /**
     * Refreshes the renderer first, so handOverVr passes the refreshed controller and the current
     * attachment state.
     */
    private val onSourceLoaded: (SourceEvent.Loaded) -> Unit = { vrPlayerView.refreshRenderer(); handOverVr() }
    /**
     * Builds the content frame around the VR view and adds it to this view; only then is the web
     * UI created, with this view passed to it.
     */
    private val webUi = AspectRatioFrameLayout(context).let { contentFrame ->
        contentFrame.id = R.id.bmp_content_frame
        contentFrame.addView(vrPlayerView)
        addView(contentFrame)
        viewFactory.createWebUi(this, uiEventEmitter, ScopeHolder.getScopeFactory(), viewFactory.createMainHandler())
    }

    var player: Player? = null
        set(value) {
            // Unsubscribes from the previous player first, so source loads of a swapped-out player
            // no longer reach this view.
            field?.off(onSourceLoaded)
            field = value
            value?.on(SourceEvent.Loaded::class, onSourceLoaded)
            vrPlayerView.setPlayer(value)
            handOverVr()
            webUi.setPlayer(value, uiConfig)
        }

    init {
        // Runs after the fields above exist. The setter uses vrPlayerView and webUi, so this block
        // must stay below their declarations.
        this.player = player
    }

    fun setCustomMessageHandler(handler: CustomMessageHandler?) = webUi.setCustomMessageHandler(handler)

    // The GL view's renderer and the drags, or nulls for a plain surface, which clear the player's.
    private fun handOverVr() = player?.vr?.setVrRenderer(vrPlayerView.vrController,
        if (vrPlayerView.isGlViewAttached) touchOrientationProvider else null)

    fun onDestroy() {
        // Stops listening for source loads but leaves player set.
        player?.off(onSourceLoaded)
        vrPlayerView.release()
        webUi.release()
    }

    // Drags turn the VR view; a drag the touch provider takes doesn't reach the web UI.
    override fun dispatchTouchEvent(event: MotionEvent) =
        vrPlayerView.isGlViewAttached && touchOrientationProvider.onTouchEvent(event) || super.dispatchTouchEvent(event)

    override var isFullscreen = false
        private set

    override fun enterFullscreen() {
        // Repeated calls are ignored, so one event is sent per change; only the flag and the event
        // change here, not the window.
        if (isFullscreen) return
        isFullscreen = true
        uiEventEmitter.emit(PlayerEvent.FullscreenEnter())
    }

    override fun exitFullscreen() {
        if (!isFullscreen) return
        isFullscreen = false
        uiEventEmitter.emit(PlayerEvent.FullscreenExit())
    }

    override val isPictureInPictureAvailable: Boolean
        get() = Build.VERSION.SDK_INT >= 26 && context is Activity &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)

    override val isPictureInPicture: Boolean
        get() = (context as? Activity)?.isInPictureInPictureMode == true

    override fun enterPictureInPicture() {
        // Returns silently when unavailable or already in picture-in-picture; the enter event is
        // emitted right after the request.
        if (!isPictureInPictureAvailable || isPictureInPicture) return
        (context as Activity).enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        uiEventEmitter.emit(PlayerEvent.PictureInPictureEnter())
    }

    override fun exitPictureInPicture() {
        if (!isPictureInPicture) return
        // Leaves picture-in-picture by starting the same activity class with REORDER_TO_FRONT,
        // which brings the running instance forward instead of creating a new one; the exit event
        // is emitted after the request.
        context.startActivity(Intent(context, context.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        uiEventEmitter.emit(PlayerEvent.PictureInPictureExit())
    }
}
