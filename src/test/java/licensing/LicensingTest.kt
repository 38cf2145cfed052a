/*
 * Exercises licence checking and impression reporting against a local LicensingServer under
 * Robolectric. The init block points the "eitv.licensing" system property at the server before any
 * test builds a player or reporter. It also collects error, licence and impression events from a
 * shared emitter. One test expects a refused licence to end in an error and a destroyed player;
 * the other expects an impression that fails to send to be stored and sent again later.
 */
package licensing

import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.hls.TimeSource
import app.playback4.DefaultPlayerSettings
import app.playback4.LicenseKeyHolder
import app.playback4.UrlRequestLoader
import app.scope.ScopeFactory
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import impression.ImpressionReporter
import licensing.server.LicensingServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.state.LockedStore
import player.state.PlaybackStore
import player.state.PlayerSettings
import player.state.PlayerStore
import player.state.PlayerStore2
import player.state.StateHolder

@RunWith(RobolectricTestRunner::class)
class LicensingTest {
    private val server = LicensingServer()
    private val context = RuntimeEnvironment.getApplication()
    private val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
    private val scopes = ScopeFactory.Companion.createFactory()
    private val key = LicenseKeyHolder("unlicensed-test-key")
    private val events = mutableListOf<Event>()

    init {
        System.setProperty("eitv.licensing", server.start() + "licensing")
        emitter.on(PlayerEvent.Error::class) { events += it }
        emitter.on(PlayerEvent.LicenseValidated::class) { events += it }
        emitter.on(PlayerEvent.Impression::class) { events += it }
    }

    @After
    fun stop() = server.stop()

    /**
     * Polls the condition up to 3000 times with 10 ms sleeps, idling the main looper each round,
     * and fails the test if it never holds.
     */
    private fun until(done: () -> Boolean) {
        repeat(3000) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        fail()
    }

    /**
     * Declared as a getter, so each use builds fresh default settings from the context.
     */
    private val settings get() = DefaultPlayerSettings(context, PlayerConfig())

    @Test
    fun aPlayerWhoseLicenceIsRefusedGetsTheErrorAndIsDestroyed() {
        val player = Player.create(context, PlayerConfig(key = "unlicensed-test-key"))
        player.on(PlayerEvent.Error::class) { events += it }
        player.on(PlayerEvent.Warning::class) { events += it }
        // Waits until the failed licence check has produced its first event before calling play.
        until { events.isNotEmpty() }
        player.play()
        shadowOf(Looper.getMainLooper()).idle()
        // The play call comes after the player has been destroyed, so it only adds an
        // incorrect-usage warning after the licence error.
        assertEquals(listOf(PlayerEvent.Error(PlayerErrorCode.LicenseAuthenticationFailed,
            "The player license check failed: No licence is held for this key."), PlayerEvent.Warning(PlayerWarningCode.IncorrectApiUsage,
            "The player was destroyed and must not be used any more, therefore play has no effect.")), events)
    }

    @Test
    fun failedImpressionIsKeptAndResentAfterTheNextOne() {
        val prefs = context.getSharedPreferences("impressions", 0)
        val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("a")), StateHolder("a")))
        // A fixed clock makes every impression carry the timestamp 1234, which the preferences and
        // the server bodies are matched on.
        val time = object : TimeSource { override val currentTime = 1234L }
        ImpressionReporter(scopes, store, emitter, key, settings, prefs, UrlRequestLoader(scopes), time)
        server.setImpressionsFailing(true)
        emitter.emit(PlayerEvent.Playing(0.0))
        // While the server is failing, the unsent impression's timestamp is kept as the string
        // "1234" in the "timestamps" set.
        until { prefs.getStringSet("timestamps", null) == setOf("1234") }
        server.setImpressionsFailing(false)
        emitter.emit(PlayerEvent.PlaybackFinished())
        emitter.emit(PlayerEvent.Playing(0.0))
        // After a new Playing the server holds two impressions and the stored set is gone. The
        // first body lacks the kept timestamp and the second carries it, and only one Impression
        // event reaches the emitter.
        until { server.impressions.size == 2 && prefs.getStringSet("timestamps", null) == null }
        assertEquals(listOf(false, true), server.impressions.map { it.contains("\"timestamp\":1234") })
        assertEquals(1, events.count { it is PlayerEvent.Impression })
    }
}
