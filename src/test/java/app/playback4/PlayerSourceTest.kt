/*
 * Exercises a Source made by Source.create that no player holds. Each control call on it emits an
 * IncorrectApiUsage warning naming the method instead of acting. Its getters answer defaults:
 * Unloaded, a duration of -1, no selected audio track and a zero buffer level. Warnings arrive
 * only once the main looper is idled. The second test encodes the source through the polymorphic
 * module and checks that its id and config appear.
 */
package app.playback4

import android.os.Looper
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import kotlinx.serialization.PolymorphicSerializer
import player.json.fullModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A source made by Source.create before any player holds it: detached answers and warnings. */
@RunWith(RobolectricTestRunner::class)
class PlayerSourceTest {
    @Test
    fun detachedSourceWarnsAndAnswersDefaults() {
        val source = Source.create(SourceConfig("https://localhost/a.m3u8", SourceType.Hls))
        val warnings = mutableListOf<SourceEvent.Warning>()
        // on keeps every warning, unlike next below, which takes only one.
        source.on(SourceEvent.Warning::class) { warnings += it }

        source.setVideoQuality("1")
        source.setSubtitleTrack(null)
        // Idling the main looper delivers the warnings before they are read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(SourceWarningCode.IncorrectApiUsage, SourceWarningCode.IncorrectApiUsage), warnings.map { it.code })
        // The message names the method that was called, so the first warning belongs to
        // setVideoQuality.
        assertEquals("Source is not attached, therefore setVideoQuality has no effect", warnings[0].message)
        assertFalse(source.isAttachedToPlayer)
        assertEquals(LoadingState.Unloaded, source.loadingState)
        assertEquals(-1.0, source.duration, 0.0)
        assertNull(source.selectedAudioTrack)
        val internal = source as PlayerSource
        // A detached source still answers a zero forward buffer, while mediaSourceFactory throws
        // IllegalStateException, so not every internal member is usable before attaching.
        assertEquals(0.0, internal.getBufferLevel(BufferType.ForwardDuration, MediaType.Video).level, 0.0)
        assertThrows(IllegalStateException::class.java) { internal.mediaSourceFactory }

        // next hears the first of two warnings only
        val next = mutableListOf<String>()
        // next takes a single event, so setAudioTrack's warning is heard and removeSubtitleTrack's
        // is not.
        source.next(SourceEvent.Warning::class) { next += it.message }
        source.setAudioTrack("en")
        source.removeSubtitleTrack("fr")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Source is not attached, therefore setAudioTrack has no effect"), next)
    }

    @Test
    fun sourceEncodesAsItsIdAndConfig() {
        val source = Source.create(SourceConfig("https://localhost/a.mpd", SourceType.Dash))
        // Encoding as Source through PolymorphicSerializer requires fullModule to register the
        // concrete class. The output must hold the id, the URL and a "jvmType" key.
        val json = fullModule.encodeToString(PolymorphicSerializer(Source::class), source)

        assertTrue(json, json.contains("\"id\":\"${source.id}\"") && json.contains("https://localhost/a.mpd") && json.contains("jvmType"))
    }
}
