/*
 * Checks that SourceDeficiencyReporter turns a warning code and one argument into a
 * SourceEvent.Warning and sends it through the source's emitter. The message is the localized
 * template for that code, with the argument filled in. The app context from Robolectric supplies
 * the string resources.
 */
package app.errors

import android.os.Handler
import android.os.Looper
import app.events.SourceEventEmitter
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.Source
import testing.fake
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeficiencyTest {
    @Test
    fun warningCarriesItsLocalizedMessage() {
        // The source answers isActive with false and every other call with "s"; no player emitter
        // is attached, so the list filled by on() is the only observer.
        val source = fake<Source> { name, _ -> if (name == "isActive") false else "s" }
        val emitter = SourceEventEmitter(Handler(Looper.getMainLooper())).apply { setSource(source) }
        val warnings = mutableListOf<SourceEvent.Warning>()
        emitter.on(SourceEvent.Warning::class) { warnings += it }
        // The argument a.vtt is what appears inside the codec-or-format sentence below.
        SourceDeficiencyReporter(RuntimeEnvironment.getApplication(), emitter)
            .reportWarning(SourceWarningCode.UnsupportedCodecOrFormat, "a.vtt")
        assertEquals(
            listOf(SourceEvent.Warning(SourceWarningCode.UnsupportedCodecOrFormat, "The codec or format of a.vtt is not supported.")),
            warnings,
        )
    }
}
