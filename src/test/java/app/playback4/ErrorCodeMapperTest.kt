/*
 * Checks how engine PlaybackExceptions become public source and player error codes, how a chain of
 * decoder initialization failures is unwound, and how a failing period is traced back to its
 * source key. Each code assertion builds a bare exception that carries only an integer code. The
 * mapping is therefore tested on the code alone, with no cause or message to steer it.
 */
package app.playback4

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.ExoPlaybackException
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ErrorCodeMapperTest {
    /**
     * The message and the null cause are fixed, so only the numeric code varies between calls to
     * getSourceErrorCode and getPlayerErrorCode.
     */
    private fun error(code: Int) = PlaybackException("e", null, code)

    @Test
    fun engineErrorsMapToPlayerAndSourceCodes() {
        assertEquals(SourceErrorCode.HttpStatusCode, ErrorCodeMapper.getSourceErrorCode(error(2004)))
        assertEquals(SourceErrorCode.Io, ErrorCodeMapper.getSourceErrorCode(error(2005)))
        assertEquals(SourceErrorCode.DrmKeyExpired, ErrorCodeMapper.getSourceErrorCode(error(6008)))
        // A code with no dedicated source mapping falls back to SourceErrorCode.General.
        assertEquals(SourceErrorCode.General, ErrorCodeMapper.getSourceErrorCode(error(3001)))
        assertEquals(PlayerErrorCode.DecoderInitialization, ErrorCodeMapper.getPlayerErrorCode(error(4001)))
        assertEquals(PlayerErrorCode.DecoderGeneral, ErrorCodeMapper.getPlayerErrorCode(error(5002)))
        // A code that maps to a specific source error still falls back to PlayerErrorCode.General
        // on the player side, so the two mappings are independent.
        assertEquals(PlayerErrorCode.General, ErrorCodeMapper.getPlayerErrorCode(error(2004)))
        val last = DecoderInitializationException("b", null)
        // The list starts with the exception passed in and follows its cause chain, so the
        // cause-less "b" ends it: [first, last].
        val first = DecoderInitializationException("a", last)
        assertEquals(listOf(first, last), ErrorCodeMapper.getFallbackDecoders(first))
    }

    @Test
    fun errorIsTiedToTheSourceOfItsPeriod() {
        // A two-window, two-period timeline in which period i belongs to window i. Window i's
        // media item carries "source-$i", which getSourceKey is expected to return.
        val timeline = object : Timeline() {
            override fun getWindowCount() = 2
            override fun getWindow(i: Int, w: Window) =
                w.apply { mediaItem = MediaItem(MediaItem.LocalConfiguration("source-$i")) }
            override fun getPeriodCount() = 2
            override fun getPeriod(i: Int, p: Period, setIds: Boolean) = p.apply { uid = "p$i"; windowIndex = i }
            override fun getIndexOfPeriod(uid: Any) = listOf("p0", "p1").indexOf(uid)
        }
        // Builds an error whose MediaPeriodId holds the given period uid, or no period id at all
        // when the uid is null.
        fun at(uid: String?) = ExoPlaybackException("e", null, 2001, uid?.let { MediaSource.MediaPeriodId(it) })
        assertEquals("source-1", ErrorCodeMapper.getSourceKey(at("p1"), timeline))
        // A uid the timeline cannot find (indexOf gives -1) and an error with no period id both
        // yield null instead of a key.
        assertNull(ErrorCodeMapper.getSourceKey(at("gone"), timeline))
        assertNull(ErrorCodeMapper.getSourceKey(at(null), timeline))
    }
}
