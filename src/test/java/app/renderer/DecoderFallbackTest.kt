/*
 * Tests decoder-related pieces in isolation: how a decoder selector orders codec candidates, when
 * a codec is reused across a format change with a warning, which HTTP failures a load error policy
 * treats as fallback-eligible, and how renderer reports become player warnings and frame
 * callbacks. Warnings travel through an event handler bound to the main looper, so each test idles
 * that looper before reading them.
 */
package app.renderer

import android.os.Handler
import android.os.Looper
import app.errors.PlayerDeficiencyReporter
import app.events.PlayerEventHandler
import app.playback3.FallbackStatusLoadErrorPolicy
import app.playback3.PreferredDecoderInfoSelector
import app.playback3.RendererReportProcessor
import app.source.SourceScopeFactory
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.media3.exoplayer.DecoderReuseEvaluation
import com.bitmovin.media3.exoplayer.analytics.ReadingPeriodTracker
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.event.PlayerEvent
import java.io.IOException
import media.tracking.MediaPeriodTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DecoderFallbackTest {
    @Test
    fun softwareDecodersComeFirstAndAColorOnlyChangeKeepsTheCodecWithAWarning() {
        // The hardware flag is passed as given and negated in the next argument, so every entry is
        // either hardware or software.
        fun info(name: String, hardware: Boolean) = MediaCodecInfo(name, "video/avc", hardware, !hardware, false, false)
        val selector = PreferredDecoderInfoSelector { _, _, _ -> listOf(info("A", true), info("B", false), info("C", true), info("D", false)) }
        // Software entries B and D move ahead of hardware entries A and C, and each group keeps
        // the order the lambda returned.
        assertEquals(listOf("B", "D", "A", "C"), selector.getDecoderInfos("video/avc", false, false).map { it.name })

        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val warnings = mutableListOf<PlayerEvent.Warning>()
        emitter.on(PlayerEvent.Warning::class) { warnings += it }
        val format = Format.Builder().build()
        // The same format on both sides, result 0 and a discard mask of 2048 alone make up the
        // case the test name calls color-only.
        val colorOnly = DecoderReuseEvaluation("dec", format, format, 0, 2048)
        // With the flag true the evaluation comes back with result 3; with the flag false, or with
        // bit 8 also set in the mask, the same instance is returned untouched.
        assertEquals(3, CodecReuse.evaluateColorChangeReuse(colorOnly, "dec", true, emitter).result)
        assertSame(colorOnly, CodecReuse.evaluateColorChangeReuse(colorOnly, "dec", false, emitter))
        val alsoMime = DecoderReuseEvaluation("dec", format, format, 0, 2048 or 8)
        assertSame(alsoMime, CodecReuse.evaluateColorChangeReuse(alsoMime, "dec", true, emitter))
        shadowOf(Looper.getMainLooper()).idle()
        // Only the accepted reuse emits a warning, so exactly one message arrives once the looper
        // is idle.
        assertEquals(listOf("Reusing codec dec despite color info change."), warnings.map { it.message })
    }

    @Test
    fun configuredStatusCodesDecideHttpFallback() {
        fun eligible(codes: List<Int>?, error: IOException): Boolean {
            val policy = FallbackStatusLoadErrorPolicy(PlayerConfig(tweaksConfig = TweaksConfig(httpStatusCodesToTryFallback = codes)))
            // The eligibility check is private, so the test reaches it through reflection,
            // building a fresh policy for each code list.
            val method = policy.javaClass.getDeclaredMethod("isEligibleForFallback", IOException::class.java)
            return method.apply { isAccessible = true }.invoke(policy, error) as Boolean
        }
        fun http(code: Int) = HttpDataSource.InvalidResponseCodeException(code, null, null)
        // With 418 configured, only an HTTP 418 error is eligible; a 404 and a plain IOException
        // are not.
        assertEquals(listOf(true, false, false), listOf(http(418), http(404), IOException()).map { eligible(listOf(418), it) })
        // With no configured list, 404 is eligible and 418 is not, so a default set applies.
        assertEquals(listOf(false, true), listOf(http(418), http(404)).map { eligible(null, it) })
    }

    @Test
    fun fallbackAndRetryReportsOfAudioAndVideoBecomeWarningsAndFramesReachTheFrameCallback() {
        val emitter = PlayerEventHandler(Handler(Looper.getMainLooper()))
        val warnings = mutableListOf<String>()
        emitter.on(PlayerEvent.Warning::class) { warnings += it.message }
        val processor = RendererReportProcessor(SourceScopeFactory(), MediaPeriodTracker(ReadingPeriodTracker { _, _ -> }),
            PlayerDeficiencyReporter(RuntimeEnvironment.getApplication(), emitter))
        var frames = 0
        processor.addAnalyticsListener { frames++ }
        fun info(name: String) = MediaCodecInfo(name, "video/avc", true, false, false, false)
        // According to the expected messages, track type 2 is named a video decoder and type 1 an
        // audio decoder; the retry reported with 3 adds no warning.
        processor.report(2, RendererEvent.DecoderInitFallback(info("A"), DecoderInitializationException("boom", null), info("B")))
        processor.report(1, RendererEvent.DecoderInitRetry(info("C")))
        processor.report(3, RendererEvent.DecoderInitRetry(info("D")))
        processor.report(2, RendererEvent.FrameRendered)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Decoder init of video decoder A failed with boom.\nTry fallback to B", "Decoder init of audio decoder C failed.\nRetry initialization."), warnings)
        // Only the FrameRendered report reaches the analytics listener; the fallback and retry
        // reports do not count as frames.
        assertEquals(1, frames)
    }
}
