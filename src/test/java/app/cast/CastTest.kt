/*
 * Drives the cast layer through the shared CastContext by setting its cast state and by starting,
 * connecting, failing and ending its sessions, then reads what the bridge, the session listener
 * and the volume handler made of that. Each test collects what it hears into events and compares
 * the whole list at the end, so an extra or a missing event fails as surely as a wrong one. The
 * store field links the session listener and the volume handler, which write and read the same
 * remote connection and remote volume state.
 */
package app.cast

import android.os.Handler
import android.os.Looper
import androidx.mediarouter.app.MediaRouteActionProvider
import androidx.mediarouter.app.MediaRouteChooserDialog
import app.event.PlayerEvent2
import app.events.PlaybackEventEmitter
import app.events.PlayerEventHandler
import app.resourceids.ItemIds
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.data.CastPayload
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import connection.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu
import org.robolectric.shadows.ShadowDialog
import player.CastMenuActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import app.scope.ScopeFactory
import player.model.VolumeState
import player.state.LockedStore
import player.state.PlayerAction2
import player.state.PlaybackStore
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.StateHolder

@RunWith(RobolectricTestRunner::class)
class CastTest {
    /**
     * Main-looper handler shared by the player event handler and the bridge, so work they post
     * runs when a test idles the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val player = PlayerEventHandler(handler)
    private val castContext = CastContext.getSharedInstance(RuntimeEnvironment.getApplication())
    /**
     * JUnit makes a new instance per test, so the list starts empty in each; strings stand for
     * events that matter only as markers, event objects for those whose content is compared.
     */
    private val events = mutableListOf<Any>()

    @Test
    fun availabilityFollowsTheDevicesAndTheMenuRouteButtonOpensTheChooser() {
        val bridge = CastPlaybackBridge(handler, player)
        player.on(PlayerEvent.CastStart::class) { events += "start" }
        // NO_DEVICES_AVAILABLE gives false and NOT_CONNECTED gives true, so availability follows
        // whether devices are present, not whether one is connected.
        castContext.setCastState(CastState.NO_DEVICES_AVAILABLE)
        assertFalse(bridge.isCastAvailable)
        castContext.setCastState(CastState.NOT_CONNECTED)
        assertTrue(bridge.isCastAvailable)

        val activity = Robolectric.buildActivity(CastMenuActivity::class.java).setup().get()
        val menu = RoboMenu(activity)
        assertTrue(activity.onCreateOptionsMenu(menu))
        // The options menu item found by ItemIds.itemId must hold a MediaRouteActionProvider.
        assertTrue(menu.findItem(ItemIds.itemId).actionProvider is MediaRouteActionProvider)

        // castVideo both emits CastStart and opens the route chooser; the dialog is checked only
        // after idling the main looper.
        bridge.castVideo()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowDialog.getLatestDialog() is MediaRouteChooserDialog)
        assertEquals(listOf("start"), events)
    }

    /**
     * One store for the session tests: CastSessionEventListener writes remoteConnection into it,
     * and CastVolumeHandler reads the connection and mirrors remoteVolume.
     */
    private val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("a")), StateHolder("a")))

    @Test
    fun sessionsWriteTheRemoteConnectionAndEmitCastEvents() {
        val castEmitter = PlaybackEventEmitter(handler)
        // Only these four player events and CastStopping from the separate emitter are collected,
        // so the expected list below is their combined order.
        listOf(PlayerEvent.CastWaitingForDevice::class, PlayerEvent.CastStarted::class, PlayerEvent.CastStopped::class, PlayerEvent.Warning::class)
            .forEach { player.on(it) { e: Event -> events += e } }
        castEmitter.subscribeForEventClass(PlayerEvent2.CastStopping::class) { events += it }
        val sessions = castContext.sessionManager
        val connection = { store.getSessionState().remoteConnection.value }
        // This lifecycle stays until the dispose below; nothing may arrive from it after that.
        val lifecycle = CastSessionLifecycle(castContext, CastSessionEventListener(store, player, castEmitter))

        // Starting a session sets Connecting and emits CastWaitingForDevice with a 0.0 payload and
        // the device name.
        sessions.startSession(CastDevice("TV"))
        assertEquals(ConnectionState.Connecting, connection())
        sessions.onSessionConnected("1")
        assertEquals(ConnectionState.Connected, connection())
        // A lifecycle made while a session is on hears of it at once.
        CastSessionLifecycle(castContext, CastSessionEventListener(store, player, castEmitter)).dispose()
        // Ending the session emits CastStopping, then CastStopped, and sets Disconnected.
        sessions.endCurrentSession(true)
        assertEquals(ConnectionState.Disconnected, connection())
        sessions.startSession(CastDevice("TV"))
        // A timed-out start reports a RemotePlaybackFailed warning, then CastStopped, and leaves
        // the connection Disconnected.
        sessions.onSessionFailed(CastStatusCodes.TIMEOUT)
        assertEquals(ConnectionState.Disconnected, connection())
        lifecycle.dispose()
        // The lifecycle is disposed, so this start adds nothing and the list ends with the
        // timeout's CastStopped.
        sessions.startSession(CastDevice("TV"))

        // Warnings are compared by code and CastStopped by class alone; everything else by
        // equality.
        assertEquals(
            listOf(
                PlayerEvent.CastWaitingForDevice(CastPayload(0.0, "TV")), PlayerEvent.CastStarted("TV"),
                PlayerEvent.CastStarted("TV"), PlayerEvent2.CastStopping, PlayerEvent.CastStopped::class,
                PlayerEvent.CastWaitingForDevice(CastPayload(0.0, "TV")), PlayerWarningCode.RemotePlaybackFailed,
                PlayerEvent.CastStopped::class,
            ),
            events.map { (it as? PlayerEvent.Warning)?.code ?: if (it is PlayerEvent.CastStopped) it::class else it },
        )
    }

    @Test
    fun volumeAndMuteFollowTheDeviceAndTheStore() {
        // Dispatchers.Unconfined runs collectors inline at dispatch, so the handler has reacted by
        // the next assertion; getScopeProvider throws, so any use of it fails the test.
        val scopes = object : ScopeFactory {
            override fun createScope(name: String?) = CoroutineScope(Dispatchers.Unconfined)
            override fun createMainScope(name: String?) = createScope(name)
            override fun getScopeProvider() = throw UnsupportedOperationException()
        }
        player.on(PlayerEvent.Muted::class) { events += "muted" }
        player.on(PlayerEvent.Unmuted::class) { events += "unmuted" }
        val handler = CastVolumeHandler(scopes, store, player, castContext)
        val session = castContext.sessionManager.startSession(CastDevice("TV"))
        castContext.sessionManager.onSessionConnected("1")
        session.volume = 0.5
        // Once the store says Connected, the device's 0.5 appears as remote volume 50, the device
        // value times 100.
        store.dispatch(PlayerAction2.SetRemoteConnection(ConnectionState.Connected))
        val remote = { store.sessionState.remoteVolume.value }
        assertEquals(50, remote().volume)
        // Device changes flow into the store: 0.3 and mute become VolumeState(30, true).
        session.volume = 0.3
        session.setMute(true)
        assertEquals(VolumeState(30, true), remote())
        // Store actions flow back to the device: 70 becomes 0.7 and UnmuteRemote clears mute.
        store.dispatch(PlayerAction2.SetRemoteVolume(70))
        store.dispatch(PlayerAction2.UnmuteRemote)
        assertEquals(0.7, session.volume, 0.0)
        assertFalse(session.isMute)
        // After dispose the device's 0.1 no longer reaches the store, which keeps 70.
        handler.dispose()
        session.volume = 0.1
        assertEquals(70, remote().volume)
        // One muted from the device mute and one unmuted from the store unmute; volume changes
        // emit neither.
        assertEquals(listOf("muted", "unmuted"), events)
    }
}
