/*
 * Covers subtitle cues on their way to the API. WebVTT text is parsed, converted to API cues and
 * serialized with its WebVTT settings. CueController turns each cue update from the engine into
 * enter and exit events. The controller test captures the engine listener through a fake and
 * drives it directly, with the playback time held in the store.
 */
package app.subtitle2

import android.os.Handler
import android.os.Looper
import app.events.PlayerEventHandler
import app.playback3.PlayerController
import com.bitmovin.media3.common.Player
import com.bitmovin.media3.common.text.CueGroup
import com.bitmovin.media3.common.text.Cue as MediaCue
import com.bitmovin.media3.extractor.text.CuesWithTiming
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.media3.extractor.text.SubtitleParser
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.media.subtitle.Cue
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import player.json.fullModule
import player.state.*
import testing.fake
import subtitle.WebVttDecoder

@RunWith(RobolectricTestRunner::class)
class CueTest {
    /**
     * The NOTE block is not a cue, and the second cue starts after an hour so that hour-long
     * timestamps are parsed.
     */
    private val vtt = "WEBVTT\n\nNOTE skipped\n\n00:01.000 --> 00:02.500 line:10% position:20%,line-left size:50% align:start\n" +
        "<b>Hello</b> &amp; bye\n\n01:00:00.000 --> 01:00:01.000\nplain\n"

    private fun parse(options: SubtitleParser.OutputOptions) =
        mutableListOf<CuesWithTiming>().also { out -> WebVttDecoder().parse(vtt.toByteArray(), options) { out += it } }

    @Test
    fun webVttCuesBecomeApiCuesWithTheirSettings() {
        val timed = parse(SubtitleParser.OutputOptions.allCues())
        // Times are in microseconds: 00:01.000 is 1,000,000 and 01:00:00.000 is 3,600,000,000.
        assertEquals(listOf(1_000_000L to 2_500_000L, 3_600_000_000L to 3_601_000_000L), timed.map { it.startTimeUs to it.endTimeUs })
        val cue = toCueOutsideAspectRatio(timed[0].cues[0], 1.0)
        // Percentages become fractions (10% to 0.1, 20% to 0.2, 50% to 0.5), and the bold tag and
        // &amp; entity are resolved out of the text.
        assertEquals(listOf("Hello & bye", 0.1f, Cue.LineType.LineTypeFraction, 0.2f, Cue.AnchorType.AnchorTypeStart, 0.5f),
            listOf(cue.text, cue.line, cue.lineType, cue.position, cue.positionAnchor, cue.size))
        // A cue without settings sits at the default line, centred.
        val plain = toCueOutsideAspectRatio(timed[1].cues[0], 3600.0)
        assertEquals(listOf(0.85f, Cue.AnchorType.AnchorTypeEnd, 0.5f, Cue.AnchorType.AnchorTypeMiddle),
            listOf(plain.line, plain.lineAnchor, plain.position, plain.positionAnchor))

        // The event is serialized with the full module and parsed back so its vtt object can be
        // compared as text; there the fractions reappear as percentages.
        val json = Json.parseToJsonElement(fullModule.encodeToString(fullModule.serializersModule.serializer<PlayerEvent.CueEnter>(), PlayerEvent.CueEnter(cue)))
        assertEquals("""{"vertical":"","line":10.0,"line_align":"start","snapToLines":false,"size":50.0,"align":"start","position":20.0,"positionAlign":"line-left"}""",
            json.jsonObject["vtt"].toString())
    }

    @Test
    fun cuesOfEachUpdateEnterAtThePlaybackTimeAndExitWithTheNext() {
        val listeners = mutableListOf<Player.Listener>()
        // Any call other than addListener returns null, and addListener stores the listener the
        // controller registers.
        val engine = fake<PlayerController> { name, args -> if (name == "addListener") listeners += args[0] as Player.Listener; null }
        val store = PlaybackStore(PlayerStore(LockedStore(), PlayerSettings.create(PlayerConfig())), PlayerStore2(StateHolder(listOf("s")), StateHolder("s")))
        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val seen = mutableListOf<String>()
        emitter.on(PlayerEvent.CueEnter::class) { seen += "enter ${it.cue.text} ${it.cue.start}" }
        emitter.on(PlayerEvent.CueExit::class) { seen += "exit ${it.cue.text}" }
        val controller = CueController(store, emitter, engine)
        // Each call delivers one cue group holding the given texts.
        fun show(vararg texts: String) = listeners.single().onCues(CueGroup(texts.map { MediaCue.Builder().setText(it).build() }, 0))
        // Every enter event takes this playback time as its cue start.
        store.dispatch(PlayerAction.SetPlaybackTime(12.0))
        show("a", "b")
        // An update exits every cue of the previous update and enters every cue of the new one,
        // even b, which was in both.
        show("b")
        show()
        controller.dispose()
        // After dispose, new cues from the listener produce no events.
        show("late")
        assertEquals(listOf("enter a 12.0", "enter b 12.0", "exit a", "exit b", "enter b 12.0", "exit b"), seen)
    }
}
