/*
 * Checks the order in which PlayerEventHandler delivers events, and how SourceEventEmitter
 * forwards source events to it. Listeners added with on() run before those added with subscribe()
 * or subscribeOnce(). A once-listener is dropped after its first event. An event filter hides
 * matching event classes from on() listeners only. Both tests share one main-looper handler, one
 * player handler and the seen log, all created fresh for each test instance.
 */
package app.events

import android.os.Handler
import android.os.Looper
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import testing.fake
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class EventBusTest {
    private val handler = Handler(Looper.getMainLooper())
    private val player = PlayerEventHandler(handler)
    private val seen = mutableListOf<String>()

    @Test
    fun internalSubscribersRunFirstAndFiltersHideEventsFromThemOnly() {
        player.subscribe(PlayerEvent.Play::class) { seen += "app ${it.time}" }
        player.on(PlayerEvent.Play::class) { seen += "sdk ${it.time}" }
        player.subscribeOnce(PlayerEvent.Play::class) { seen += "once" }
        player.emit(PlayerEvent.Play(1.0))
        // A filter returns false for the classes it blocks; here Play is the only one.
        val noPlay: (KClass<out Event>) -> Boolean = { it != PlayerEvent.Play::class }
        player.addEventFilter(noPlay)
        player.emit(PlayerEvent.Play(2.0))
        player.removeEventFilter(noPlay)
        player.emit(PlayerEvent.Play(3.0))
        // At 1.0 all three listeners fire, on() first. At 2.0 the filter keeps Play from the on()
        // listener and the once-listener is already gone. After removal, at 3.0 both remaining
        // listeners fire again in the first order.
        assertEquals(listOf("sdk 1.0", "app 1.0", "once", "app 2.0", "sdk 3.0", "app 3.0"), seen)
    }

    @Test
    fun sourceEventsReachThePlayerOnlyWhileTheSourceIsActive() {
        var active = false
        // isActive is read on each emit, so flipping active between the two emits changes where
        // each event goes.
        val source = fake<Source> { name, _ -> if (name == "isActive") active else "s" }
        val emitter = SourceEventEmitter(handler).apply { setSource(source); setPlayerEventEmitter(player) }
        emitter.on(SourceEvent.Info::class) { seen += "source ${it.message}" }
        player.subscribe(SourceEvent.Info::class) { seen += "player ${it.message}" }
        emitter.emit(SourceEvent.Info("a"))
        active = true
        emitter.emit(SourceEvent.Info("b"))
        // "a" stays on the source emitter while inactive; "b" also reaches the player's
        // subscribe() listener.
        assertEquals(listOf("source a", "source b", "player b"), seen)
    }
}
