package com.bitmovin.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.widget.FrameLayout
import app.events2.TypedEventEmitter
import app.scope.ScopeHolder
import com.bitmovin.media3.ui.AspectRatioFrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.R
import com.bitmovin.player.ui.web.support.WebViewFactoryProvider

/**
 * The player's view: a video frame with the web UI over it. Fullscreen and picture-in-picture
 * changes are emitted as UI events, which the web UI forwards to its page.
 */
class PlayerView(
    context: Context,
    player: Player?,
    private val uiConfig: UiConfig.WebUi = UiConfig.WebUi(),
) : FrameLayout(context), UserInterfaceApi {
    private val viewFactory = WebViewFactoryProvider.getInstance()
    private val uiEventEmitter = TypedEventEmitter.createEmitter(viewFactory.createMainHandler())
    private val webUi = AspectRatioFrameLayout(context).let { contentFrame ->
        contentFrame.id = R.id.bmp_content_frame
        addView(contentFrame)
        viewFactory.createWebUi(this, uiEventEmitter, ScopeHolder.getScopeFactory(), viewFactory.createMainHandler())
    }

    var player: Player? = null
        set(value) {
            field = value
            webUi.setPlayer(value, uiConfig)
        }

    init {
        this.player = player
    }

    fun setCustomMessageHandler(handler: CustomMessageHandler?) = webUi.setCustomMessageHandler(handler)

    fun onDestroy() = webUi.release()

    override var isFullscreen = false
        private set

    override fun enterFullscreen() {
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
        if (!isPictureInPictureAvailable || isPictureInPicture) return
        (context as Activity).enterPictureInPictureMode(PictureInPictureParams.Builder().build())
        uiEventEmitter.emit(PlayerEvent.PictureInPictureEnter())
    }

    override fun exitPictureInPicture() {
        if (!isPictureInPicture) return
        context.startActivity(Intent(context, context.javaClass).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        uiEventEmitter.emit(PlayerEvent.PictureInPictureExit())
    }
}
