/*
 * Loads a DASH VOD from a MockWebServer through the full component, then drives play, pause,
 * playback speed, local volume, mute, refresh and dispose. After each step it checks the engine,
 * the public getters and the ordered list of player and source events. The engine, the session
 * store and the emitter are pulled out of the built object graph with reflection helpers. Every
 * wait uses idleUntil, which advances the Robolectric main looper until its condition holds.
 */
package app.playback4

import android.os.Looper
import app.events.EventEmitter3
import com.bitmovin.media3.exoplayer.ExoPlayer
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.state.PlayerAction2
import player.state.SessionManager
import player.state.activeVolume
import testing.idleUntil
import testing.loadThroughComponent
import player.factory.DrmPlayer
import testing.field
import testing.provided
import java.time.Duration

/** The public player's controls as app/player/PlayerImpl drives them: the playlist player, the player store, unload as dispose; the events in order. */
@RunWith(RobolectricTestRunner::class)
class PlayerControlsThroughComponentTest {
    @Test
    fun `play, pause, speed, volume, mute and unload reach the engine, the getters and the player events`() {
        // Stretching the shared MPD to 7 s with 3500 ms segments gives two segments per
        // representation, enough that half a second at 2x does not reach the end.
        val mpd = VodPlaybackThroughComponentTest.MPD.replace("PT4S", "PT7S").replace("2000", "3500") // 7 s of 3.5 s segments
        // Each queued response is consumed by one request, manifest or segment, so at most 21
        // requests are answered, all with the MPD body.
        val server = MockWebServer().apply { for (i in 0..20) enqueue(MockResponse().setBody(mpd)) }
        lateinit var host: DrmPlayer
        val player = loadThroughComponent(PlayerConfig(key = "k"), Source.create(SourceConfig.fromUrl(server.url("/vod.mpd").toString()))) { host = it }
        val seen = mutableListOf<String>()
        val emitter = player.field("eventEmitter") as EventEmitter3
        listOf(SourceEvent.Load::class, SourceEvent.Loaded::class, PlayerEvent.Ready::class, PlayerEvent.Play::class, PlayerEvent.Playing::class,
            PlayerEvent.Paused::class, PlayerEvent.Muted::class, PlayerEvent.Unmuted::class, SourceEvent.Unloaded::class, PlayerEvent.Inactive::class)
            .forEach { emitter.on(it) { seen += it.javaClass.simpleName } }
        val store = host.provided("holderProvider") as SessionManager
        // Called only so the provider is built; its result is unused.
        host.provided("sourceHolderProvider") // the volume controller, built with the public player
        val engine = host.provided("mediaSourceProvider")!!.field("player") as ExoPlayer
        assertTrue(idleUntil { "Ready" in seen })
        player.play()
        assertTrue(idleUntil { "Playing" in seen })
        // Pause is checked on both sides: the public isPaused and the engine's playWhenReady.
        player.pause(); assertTrue(idleUntil { player.isPaused && !engine.playWhenReady })
        player.playbackSpeed = 2f
        player.play()
        // The speed change does not emit Playing by itself, so a second Playing marks the resume.
        assertTrue(idleUntil { seen.count { it == "Playing" } == 2 })
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // Half a second of looper time at 2x advances about 1.0 s of media, and the range leaves
        // slack on both sides.
        assertTrue(idleUntil { player.currentTime in 0.9..1.5 } && player.playbackSpeed == 2f)
        // The volume of 40 is set before muting so that unmuting restores it: the engine's 0.4 is
        // 40 on the store's 0 to 100 scale divided by 100.
        store.dispatch(PlayerAction2.SetLocalVolume(40))
        store.dispatch(PlayerAction2.MuteLocal)
        assertTrue(idleUntil { "Muted" in seen } && engine.volume == 0f && store.sessionState.localVolume.value.muted)
        store.dispatch(PlayerAction2.UnmuteLocal)
        assertTrue(idleUntil { "Unmuted" in seen } && engine.volume == 0.4f && store.sessionState.activeVolume().volume == 40)
        // Unloading happens as part of dispose, giving Unloaded and then Inactive.
        player.refresh(); player.dispose()
        assertTrue(idleUntil { "Inactive" in seen })
        // The full list shows that each play call yields one Play and one Playing. The speed
        // change, the volume change and refresh emit none of the subscribed event types.
        assertEquals(listOf("Load", "Loaded", "Ready", "Play", "Playing", "Paused", "Play", "Playing", "Muted", "Unmuted", "Unloaded", "Inactive"), seen)
        server.shutdown()
    }
}
