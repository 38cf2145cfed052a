/*
 * Hosts a WebView that loads a bundled HTML page built from the configured UI script and style
 * locations, and forwards player and UI events into it as JavaScript fireEvent calls. The
 * constructor creates and configures the WebView and builds the event handler maps. setPlayer
 * moves the player subscriptions to the new player, installs a WebUiBridge under the name
 * "Android" and reloads the page. Events wait in pendingEvents until the page signals readiness
 * through the PlayerStateListener callbacks, and are then flushed in order. All JavaScript
 * evaluation is posted to the main thread through mainHandler.
 */
package com.bitmovin.player.ui.web.bridge

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.ui.CustomMessageHandler
import com.bitmovin.player.ui.web.support.ViewFactory
import com.bitmovin.player.ui.web.support.WebViewFactoryProvider
import com.google.android.gms.cast.framework.CastContext
import app.events2.EventBusHolder
import app.events2.MainThreadDispatcher
import app.events2.TypedEventEmitter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import app.scope.DeviceInfo2
import app.scope.ScopeFactory
import java.util.Collections
import kotlin.reflect.KClass

internal class WebUiController(
    private val context: Context,
    private val userInterfaceApi: UserInterfaceApi,
    private val uiEventEmitter: TypedEventEmitter<Event>,
    private val scopeProvider: ScopeFactory,
    private val removeFromPlayerView: (webView: WebView) -> Unit,
    private val addToPlayerView: (webView: WebView) -> Unit,
    private val mainHandler: Handler,
) : PlayerStateListener {

    private var webView: WebView? = null
    private var javascriptInterface: WebUiBridge? = null

    /**
     * Bottom edge of the WebView minus the offset the page reported; for example top 0, height
     * 1080 and offset 120 give 960.0. Returns 0.0 when there is no WebView.
     */
    fun getUiBottom(): Double {
        return webView?.let {
            it.top + it.height - uiBottomOffset
        } ?: 0.0
    }

    /**
     * Top edge of the WebView plus the reported top offset, or 0.0 without a WebView.
     */
    fun getUiTop(): Double {
        return webView?.let {
            it.top + uiTopOffset
        } ?: 0.0
    }

    /**
     * Without a WebView the null comparison is false, so this reports not visible.
     */
    fun isVisible(): Boolean {
        return webView?.visibility == View.VISIBLE
    }

    /**
     * The page answers asynchronously through setUiSizes, not through a return value.
     */
    fun requestUiSizes() {
        sendJsToWebView("requestUiSizes();")
    }

    override fun onUnsupportedUiVersionDetected() {
        // The exception is thrown inside a main-thread task, so it surfaces on that thread and
        // never reaches the caller of this callback.
        MainThreadDispatcher.runOnMainThread(mainHandler) {
            throw IllegalStateException(
                "Unsupported Bitmovin Player UI used. Please use any Bitmovin Player UI 3.x.",
            )
        }
    }

    /**
     * Only stores the values; getUiTop and getUiBottom pick them up on their next call.
     */
    override fun setUiSizes(top: Double, bottom: Double) {
        uiTopOffset = top
        uiBottomOffset = bottom
    }

    override fun uiReady() {
        // Must be set before flushing, because flushPendingEvents returns early while uiReady is
        // false.
        uiReady = true

        flushPendingEvents()
        requestUiSizes()
    }

    private fun applyWebUiConfig(uiConfig: UiConfig.WebUi) {
        // A location that fails isValidLocation leaves the stored value unchanged, so the previous
        // location, or an empty string after release, is kept.
        uiConfig.cssLocation
            .takeIf(::isValidLocation)
            ?.let { storedCssLocation = it }

        uiConfig.supplementalCssLocation
            .takeIf(::isValidLocation)
            ?.let { storedSupplementalCssLocation = it }

        uiConfig.jsLocation
            .takeIf(::isValidLocation)
            ?.let { storedJsLocation = it }

        webView?.let { webView ->
            val fullUrl = "file:///android_asset/player-ui.html" +
                "?uicss=" + escape(storedCssLocation) +
                "&uijs=" + escape(storedJsLocation) +
                "&supplementaluicss=" + escape(storedSupplementalCssLocation)

            // The bridge is registered before the load is posted, so the reloaded page can find
            // the "Android" object.
            addJavascriptInterface(webView, createJavascriptInterface(uiConfig), "Android")
            MainThreadDispatcher.runOnMainThread(mainHandler) {
                webView.loadUrl(fullUrl)
            }
        }
    }

    fun setPlayer(player: Player?, uiConfig: UiConfig.WebUi) {
        // Passing the same player again returns early and does not reapply uiConfig.
        if (currentPlayer == player) return

        // Runs before currentPlayer is replaced, because detaching reads currentPlayer to
        // unsubscribe from the old player.
        detachPlayerEventHandlers()
        currentPlayer = player

        playerVisibilityController.setEmitter(player)

        player?.let {
            attachPlayerEventHandlers()
            // A player that is already casting emits no fresh CastStarted, so one is synthesized
            // with the device name from the shared CastContext, or "remote device".
            if (player.isCasting) {
                val deviceName = CastContext.getSharedInstance(context)
                    .sessionManager
                    .currentCastSession
                    ?.castDevice
                    ?.friendlyName
                    ?: "remote device"
                queueOrSendEvent(PlayerEvent.CastStarted(deviceName))
            }
        }

        // With a null player createJavascriptInterface yields null, so the old bridge is disposed
        // and none is installed.
        applyWebUiConfig(uiConfig)
    }

    fun setPlayerVisible(visible: Boolean) {
        // Inverted: a hidden player is reported to the controller as an ad playing.
        playerVisibilityController.setAdPlaying(!visible)
    }

    private fun flushPendingEvents() {
        if (!uiReady) return

        // Removes from the front one event at a time, so events reach the page in the order they
        // were queued.
        while (pendingEvents.size > 0) {
            val event = pendingEvents.removeAt(0)
            sendEventToUi(event)
        }
    }

    /**
     * Returns null when no player is set; the player is passed for two separate constructor
     * parameters.
     */
    private fun createJavascriptInterface(uiConfig: UiConfig.WebUi): WebUiBridge? {
        return currentPlayer?.let { player ->
            WebUiBridge(
                player,
                userInterfaceApi,
                this,
                player,
                scopeProvider,
                AdStateTracker(player),
                uiConfig,
            )
        }
    }

    private var uiTopOffset = 0.0
    private var uiBottomOffset = 0.0
    /**
     * Gates direct sending in queueOrSendEvent; false until the page calls uiReady and again after
     * release.
     */
    private var uiReady = false

    private var currentPlayer: Player? = null

    private val viewFactory: ViewFactory = WebViewFactoryProvider.getInstance()
    private val playerVisibilityController =
        viewFactory.createUiController(scopeProvider, currentPlayer, ::setInternalUiVisible)
    /**
     * Wrapped as synchronized so each add and remove call is serialized.
     */
    private val pendingEvents = Collections.synchronizedList(mutableListOf<Event>())
    /**
     * One handler per event class. The same lambda instances are passed to on and off, so off
     * removes exactly what on added.
     */
    private val playerEventHandlers = HashMap<KClass<out Event>, (Event) -> Unit>()
    private val uiEventHandlers = HashMap<KClass<out Event>, (Event) -> Unit>()

    private var storedJsLocation = ""
    private var storedCssLocation = ""
    private var storedSupplementalCssLocation = ""

    /**
     * Runs after the property initializers declared above it, so viewFactory and the handler maps
     * already exist.
     */
    init {
        // Create WebView
        webView = viewFactory.createWebView(context)?.also {
            // A transparent background lets the player view underneath show through the UI.
            it.background = null
            it.setBackgroundColor(Color.TRANSPARENT)
            it.setLayoutParams(
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT,
                ),
            )
            if (DeviceInfo2.isEmulator()) {
                WebView.setWebContentsDebuggingEnabled(true)
            }
            addToPlayerView(it)
            val webSettings = it.settings
            webSettings.javaScriptEnabled = true
            webSettings.domStorageEnabled = true
            webSettings.allowFileAccess = true
        }
        // Both maps are filled here. UI handlers are attached at once, but player handlers are
        // attached only when setPlayer supplies a player.
        registerPlayerEventHandlers()
        attachUiEventHandlers()
    }

    private fun sendJsToWebView(jsCall: String) {
        MainThreadDispatcher.runOnMainThread(mainHandler) {
            val webView = webView
            // Without a WebView the call is dropped and a Warning is emitted on uiEventEmitter
            // instead.
            if (webView == null) {
                uiEventEmitter.emit(
                    PlayerEvent.Warning(
                        PlayerWarningCode.General,
                        "Call could not be relayed to Web UI. No WebView available.",
                    ),
                )
                logger().debug(
                    "sendJsToWebView. webView is null, so the js can not be send",
                )
                return@runOnMainThread
            }
            webView.evaluateJavascript(jsCall, null)
        }
    }

    private fun addJavascriptInterface(webView: WebView, javascriptInterface: Any?, name: String) {
        // Any interface already registered under this name is removed first.
        webView.removeJavascriptInterface(name)
        // Only the "Android" slot is tracked: the previous bridge is disposed and replaced, while
        // other names such as the custom message handler are not tracked.
        if ((javascriptInterface == null || javascriptInterface is WebUiBridge) &&
            name == "Android"
        ) {
            this.javascriptInterface?.dispose()
            this.javascriptInterface = javascriptInterface as? WebUiBridge
        }

        javascriptInterface?.let { webView.addJavascriptInterface(it, name) }
    }

    private fun sendEventToUi(event: Event) {
        // The JSON is escaped and then quoted, so the page receives it as a single string argument
        // next to the event name.
        val eventAsJSON = EventBusHolder.INSTANCE.eventBus.encodeToString(event)
        val jsCall = "fireEvent(" +
            quote(eventName(event)) +
            ", " +
            quote(escape(eventAsJSON)) +
            ");"

        sendJsToWebView(jsCall)
        logger().debug("emitEventToGui. calling: $jsCall with: $eventAsJSON")
    }

    private fun attachPlayerEventHandlers() {
        currentPlayer?.let { player ->
            playerEventHandlers.forEach { (type, listener) ->
                player.on(type, listener)
            }
        }
    }

    private fun registerPlayerEventHandlers() {
        playerEventHandlers.clear()

        // Every listed type first gets a plain forwarder; the put calls below then replace the
        // forwarders for the three cast events.
        registerEvents(playerEventHandlers, playerEventTypes)

        (playerEventHandlers).apply {
            // A missing device name is replaced with "remote device" on a new event that keeps the
            // original timestamp; a Ready event is queued right after it.
            put(PlayerEvent.CastStarted::class) { originalEvent ->
                val event = originalEvent as PlayerEvent.CastStarted
                val forwardedEvent = event.deviceName?.let { event }
                    ?: PlayerEvent.CastStarted("remote device").apply {
                        timestamp = originalEvent.timestamp
                    }
                queueOrSendEvent(forwardedEvent)
                queueOrSendEvent(PlayerEvent.Ready())

                Unit
            }
            put(PlayerEvent.CastStopped::class) { event ->
                queueOrSendEvent(event)
                queueOrSendEvent(PlayerEvent.Ready())
                Unit
            }
            put(PlayerEvent.CastWaitingForDevice::class) { originalEvent ->
                val event = originalEvent as PlayerEvent.CastWaitingForDevice
                // Copies the payload with the fallback name and keeps the original timestamp, so
                // the rest of the event is unchanged.
                val forwardedEvent = event.castPayload.deviceName?.let { event }
                    ?: event.copy(event.castPayload.copy(deviceName = "remote device")).apply {
                        timestamp = originalEvent.timestamp
                    }
                queueOrSendEvent(forwardedEvent)
                Unit
            }
        }

        uiEventHandlers.clear()
        registerEvents(uiEventHandlers, uiEventTypes)
    }

    private fun detachPlayerEventHandlers() {
        currentPlayer?.let { player ->
            playerEventHandlers.forEach { (type, listener) ->
                player.off(type, listener)
            }
        }
    }

    private fun attachUiEventHandlers() {
        uiEventHandlers.forEach { (type, listener) ->
            uiEventEmitter.on(type, listener)
        }
    }

    private fun detachUiEventHandlers() {
        uiEventHandlers.forEach { (type, listener) ->
            uiEventEmitter.off(type, listener)
        }
    }

    private fun registerEvents(
        collection: MutableMap<KClass<out Event>, (Event) -> Unit>,
        eventTypes: List<KClass<out Event>>,
    ) {
        // Each type maps to a lambda that hands the event to queueOrSendEvent.
        eventTypes.forEach { eventType ->
            collection[eventType] = { queueOrSendEvent(it) }
        }
    }

    private fun queueOrSendEvent(event: Event) {
        // Sends directly only when the page is ready and nothing is queued; otherwise it appends,
        // so a new event never overtakes queued ones.
        if (uiReady && pendingEvents.size <= 0) {
            sendEventToUi(event)
        } else {
            pendingEvents.add(event)
        }
    }

    fun release() {
        detachPlayerEventHandlers()
        detachUiEventHandlers()
        // Later events are queued rather than sent; pendingEvents itself is not cleared here.
        uiReady = false

        playerVisibilityController.dispose()

        webView?.let { webView ->
            removeFromPlayerView(webView)
            webView.destroy()
            // After this, sendJsToWebView emits a Warning instead of evaluating script.
            this.webView = null
        }

        javascriptInterface?.let {
            it.dispose()
        }
        this.javascriptInterface = null

        // Cleared so that the next applyWebUiConfig builds its URL only from newly valid
        // locations.
        storedJsLocation = ""
        storedCssLocation = ""
        storedSupplementalCssLocation = ""
    }

    fun setCustomMessageHandler(cmh: CustomMessageHandler?) {
        val wv = webView

        // Does nothing without a WebView; a null handler or interface removes any registered
        // "BMPCustomMessageHandler".
        wv?.let {
            addJavascriptInterface(
                wv,
                cmh?.javascriptInterface,
                "BMPCustomMessageHandler",
            )

            // The handler receives the WebView only when it exposes an interface.
            if (cmh?.javascriptInterface == null) return
            cmh.setWebView(wv)
        }
    }

    private suspend fun setInternalUiVisible(visible: Boolean) {
        // Switches to the main thread because view visibility must be changed there; GONE also
        // removes the WebView from layout.
        withContext(Dispatchers.Main) {
            webView?.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    fun setUiVisible(enabled: Boolean) {
        // The controller decides the actual visibility and applies it through
        // setInternalUiVisible.
        playerVisibilityController.setControlsVisible(enabled)
    }
}
