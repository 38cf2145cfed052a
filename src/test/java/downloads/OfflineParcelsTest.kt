/*
 * Writes offline-playback objects into an Android parcel and reads them back, checking that each
 * comes out equal to what went in. A source built with OfflineSource.create goes through
 * OfflineContentParcelCreator. An OfflineSourceConfig goes through the generic parcelable path,
 * and an OfflineContent made from that config goes through OfflineContent.CREATOR. The config sets
 * nearly every optional field, so a field dropped by any writer or reader breaks the equality
 * checks.
 */
package downloads

import android.os.Parcel
import app.source5.OfflineSource
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.thumbnail.ThumbnailTrack
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.SourceType
import com.bitmovin.player.api.source.TimelineReferencePoint
import com.bitmovin.player.api.vr.VrConfig
import com.bitmovin.player.api.vr.VrContentType
import com.bitmovin.player.api.vr.VrViewingWindowConfig
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineParcelsTest {
    /**
     * Writes with the receiver block, then rewinds to position 0 so the reader starts at the first
     * byte written. The parcel is recycled only after the reader has returned its value.
     */
    private fun <T> roundTrip(write: Parcel.() -> Unit, read: (Parcel) -> T): T =
        Parcel.obtain().run { write(); setDataPosition(0); read(this).also { recycle() } }

    @Test
    fun anOfflineSourceAndItsOfflineConfigReadBackFromAParcel() {
        val drm = WidevineConfig("https://localhost/wv").apply { httpHeaders = mutableMapOf("k" to "v"); preferredSecurityLevel = "L3" }
        val config = OfflineSourceConfig("https://localhost/a.mpd", SourceType.Dash, byteArrayOf(7, 9), File("/c"), File("/c/s"), true).apply {
            title = "A"
            subtitleTracks = listOf(SubtitleTrack("https://localhost/en.vtt", "text/vtt", "English", "en", roles = listOf(MediaTrackRole("urn:r", "sub"))))
            thumbnailTrack = ThumbnailTrack("https://localhost/t.vtt")
            drmConfig = drm
            vrConfig = VrConfig(VrContentType.Sbs, isStereo = true, viewingWindow = VrViewingWindowConfig(maxPitch = 45.0))
            videoCodecPriority = listOf("hevc")
            options = SourceOptions(12.5, TimelineReferencePoint.End)
            metadata = mapOf("m" to "1")
        }
        // A plain SourceConfig with the same fields gives the value that the offline source's
        // config is expected to equal after the trip.
        val plain = SourceConfig(config.url, config.type, "A", subtitleTracks = config.subtitleTracks, thumbnailTrack = config.thumbnailTrack,
            drmConfig = drm, vrConfig = config.vrConfig, videoCodecPriority = config.videoCodecPriority, options = config.options, metadata = config.metadata)
        val source = OfflineSource.create("aWQ", "/root", plain)

        val readSource = roundTrip({ source.writeToParcel(this, 0) }, OfflineContentParcelCreator::createFromParcel)
        assertEquals(listOf<Any>(plain, "aWQ", "/root"), listOf(readSource.sourceConfig, readSource.contentId, readSource.rootFolder))
        // The Widevine security level is checked on its own, in addition to the equality above.
        assertEquals("L3", (readSource.sourceConfig.drmConfig as WidevineConfig).preferredSecurityLevel)

        val readConfig = roundTrip({ writeParcelable(config, 0) }) { it.readParcelable(null, SourceConfig::class.java) }
        assertEquals(config, readConfig)
        val content = roundTrip({ OfflineContent.fromConfig(config).writeToParcel(this, 0) }, OfflineContent.CREATOR::createFromParcel)
        // The DRM id is compared as a list because Kotlin arrays compare by identity, so a
        // read-back ByteArray would never equal the original.
        assertEquals(listOf(listOf<Byte>(7, 9), File("/c/s"), true), listOf(content.drmId!!.toList(), content.trackStateFile, content.restrictToOffline))
    }
}
