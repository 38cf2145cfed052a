/*
 * Checks that attaching an analytics collector to a player makes it follow the player's lifecycle
 * and the sources added to it. The player and source are fakes whose calls are routed by method
 * name through `answer`, so their event subscriptions land on real `TypedEventEmitter`s that the
 * test can emit into. The collector fake only records each call with its arguments. Events are
 * delivered through a main-looper handler, so the looper is idled after each emit before the
 * recorded call sequence is compared.
 */
package app.analytics3

import android.os.Handler
import android.os.Looper
import app.events2.PlayerEventSource
import app.events2.SourceEventSource
import app.events2.TypedEventEmitter
import app.source4.SourceErrorEvent
import app.source4.SourceMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.source.PluginRegistry
import player.source.ResourceExpander
import testing.fake
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class AnalyticsBindingTest {
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Builds the call router for a fake. "on" subscribes on the given emitter.
     * "getEventObservable" and "getMediaInfo" both return that emitter itself. "register" and
     * "resolve" go to the plugin registry. Every other call returns null.
     */
    @Suppress("UNCHECKED_CAST")
    private fun answer(events: TypedEventEmitter<*>, plugins: PluginRegistry) = { name: String, args: Array<Any?> ->
        when (name) {
            "on" -> (events as TypedEventEmitter<Event>).on(args[0] as KClass<Event>, args[1] as (Event) -> Unit)
            "getEventObservable", "getMediaInfo" -> events
            "register" -> plugins.register(args[0] as ResourceExpander)
            "resolve" -> plugins.resolve(args[0] as KClass<ResourceExpander>)
            else -> null
        }
    }

    @Test
    fun collectorFollowsThePlayerAndItsSources() {
        val events = TypedEventEmitter.createEmitter(handler)
        // The player and the source each get their own emitter and plugin registry, so events
        // emitted on `events` reach only listeners on the player.
        val player = fake<Player>(PlayerEventSource::class.java, answer = answer(events, PluginRegistry()))
        val source = fake<Source>(SourceEventSource::class.java, answer = answer(TypedEventEmitter.createEmitter(handler), PluginRegistry()))
        val calls = mutableListOf<Pair<String, List<Any?>>>()
        // Each call is stored as its name plus its argument list, so the final assertion checks
        // both order and arguments.
        val collector = fake<Source2> { name, args -> calls += name to args.toList(); null }

        with(AnalyticsBinder) { player.attachCollector(collector) }
        assertSame(collector, player.analytics)
        events.emit(PlayerEvent.SourceAdded(source, 0))
        // Emitted events are posted to the main looper, so the `SourceAdded` listener has not run
        // until the looper is idled.
        shadowOf(Looper.getMainLooper()).idle()
        // Setting custom data on the source's analytics must reach the collector as
        // `sendSourceCustomData` together with that source.
        source.sourceAnalytics.customData = SourceErrorEvent("x")
        events.emit(PlayerEvent.Destroy())
        shadowOf(Looper.getMainLooper()).idle()

        // Expected order: bind to the player, add the source with default metadata, forward the
        // custom data, then unbind by setting the player to null on `Destroy`.
        assertEquals(
            listOf(
                "setPlayer" to listOf(player),
                "addSource" to listOf(source, SourceMetadata()),
                "sendSourceCustomData" to listOf(source, SourceErrorEvent("x")),
                "setPlayer" to listOf(null),
            ),
            calls,
        )
    }
}
