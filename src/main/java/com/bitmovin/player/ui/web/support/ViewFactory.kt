/*
 * Builds the web UI's pieces in one place: a main-looper Handler, a WebUiController bound to a
 * PlayerView, a plain WebView, the controls visibility controller, the player bridge and a lookup
 * of the content frame. createWebUi takes a Handler such as the one createMainHandler returns, and
 * gives the controller callbacks that change the PlayerView's children.
 */
package com.bitmovin.player.ui.web.support

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import app.events2.TypedEventEmitter
import app.scope.ScopeFactory
import com.bitmovin.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.PlayerView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventEmitter
import com.bitmovin.player.ui.web.R
import com.bitmovin.player.ui.web.bridge.ControlsVisibilityController
import com.bitmovin.player.ui.web.bridge.WebUiController
import playerbridge.PlayerBridge

/**
 * Creates the views, handler and controllers used by the web UI.
 */
internal class ViewFactory {

    /**
     * Bound to the main looper, so work posted to it runs on the UI thread whichever thread
     * creates the handler.
     */
    fun createMainHandler(): Handler =
        Handler(Looper.getMainLooper())

    fun createWebUi(
        playerView: PlayerView,
        uiEventEmitter: TypedEventEmitter<Event>,
        scopeProvider: ScopeFactory,
        mainHandler: Handler,
    ): WebUiController {
        val context = playerView.context

        // The remove callback is passed before the add callback; both act directly on playerView's
        // child views.
        return WebUiController(
            context,
            playerView,
            uiEventEmitter,
            scopeProvider,
            { playerView.removeView(it) },
            { playerView.addView(it) },
            mainHandler,
        )
    }

    fun createWebView(context: Context): WebView = WebView(context)

    /**
     * The setUiVisible callback receives whether the controls are to be shown, as
     * ControlsVisibilityController combines it.
     */
    fun createUiController(
        scopeProvider: ScopeFactory,
        emitter: EventEmitter<Event>?,
        setUiVisible: suspend (Boolean) -> Unit,
    ): ControlsVisibilityController {
        return ControlsVisibilityController(scopeProvider, emitter, setUiVisible)
    }

    fun createPlayerBridge(context: Context?, player: Player?): PlayerBridge {
        return PlayerBridge(context, player)
    }

    /**
     * Null when no view with the bmp_content_frame id exists in playerView's hierarchy.
     */
    fun findContentFrame(playerView: PlayerView): AspectRatioFrameLayout? =
        playerView.findViewById(R.id.bmp_content_frame)
}
