/*
 * Parses an MPD whose single image adaptation set holds two thumbnail sprites, then asks
 * DashThumbnailLoader for the tile that covers a time at a given display size. The expected
 * results follow from picking a representation, finding the segment by template duration, and
 * splitting that segment evenly across the sprite's tiles. Each result carries a position, a size,
 * a time range and a resolved URL.
 */
package dash.thumbnail

import android.net.Uri
import app.hls.Resolution
import app.thumbnail.ThumbnailFactory
import dash.manifest.BitmovinDashManifestParser
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DashThumbnailTest {
    /**
     * The two sprites spell the tile property's schemeIdUri differently, and both grids are
     * honoured: 5x5 for small and 2x2 for big.
     */
    private val mpd = """<?xml version="1.0"?>
<MPD type="static" mediaPresentationDuration="PT25S">
 <BaseURL>https://cdn.test/t/</BaseURL>
 <Period id="p0">
  <AdaptationSet contentType="image" mimeType="image/jpeg">
   <SegmentTemplate media="${'$'}RepresentationID${'$'}/tile_${'$'}Number${'$'}.jpg" duration="10" startNumber="1"/>
   <Representation id="small" bandwidth="100" width="800" height="450">
    <EssentialProperty schemeIdUri="http://dashif.org/thumbnail_tile" value="5x5"/></Representation>
   <Representation id="big" bandwidth="500" width="1280" height="720">
    <EssentialProperty schemeIdUri="http://dashif.org/guidelines/thumbnail_tile" value="2x2"/></Representation>
  </AdaptationSet>
 </Period>
</MPD>"""

    @Test
    fun tilesOfTheRepresentationNearestTheDisplayForTwoTimes() {
        val manifest = BitmovinDashManifestParser { _, _ -> }.parse(Uri.parse("https://cdn.test/t/a.mpd"), mpd.byteInputStream())
        val loader = DashThumbnailLoader(ThumbnailFactory())
        fun at(time: Double, display: Resolution) =
            loader.loadThumbnail(time, display, manifest, 0) { it.first().url } as ThumbnailResult.Success

        // At 200x100 the small sprite is picked: 800x450 in a 5x5 grid gives 160x90 tiles, and 10
        // s over 25 tiles gives 0.4 s each. 3.0 / 0.4 = 7.5 falls in tile 7, which is row 1,
        // column 2, so x is 320, y is 90, and the range is 2.8..3.2 s.
        val first = at(3.0, Resolution(200, 100)).thumbnail!!
        // Tile 7 of the 5x5 sprite: 0.4 s each.
        assertEquals(listOf(2.8, 3.2, 320, 90, 160, 90, "https://cdn.test/t/small/tile_1.jpg"),
            listOf(Math.round(first.start * 10) / 10.0, first.end, first.x, first.y, first.width, first.height, first.uri.toString()))
        // The third segment (20..30 s by its template duration) in four tiles of the 2x2 sprite.
        val last = at(24.0, Resolution(600, 400)).thumbnail!!
        // At 600x400 the big sprite's 640x360 tiles are picked. The segment's 10 s split into four
        // tiles of 2.5 s, and 24 s lies in the second tile, 22.5..25 s, at x 640, y 0.
        assertEquals(listOf(22.5, 25.0, 640, 0, "https://cdn.test/t/big/tile_3.jpg"),
            listOf(last.start, last.end, last.x, last.y, last.uri.toString()))
        // With 1 instead of 0 as the last argument, a 1x1 display and a resolver returning an
        // empty string, the loader returns Failure rather than throwing.
        assertEquals(ThumbnailResult.Failure::class, loader.loadThumbnail(3.0, Resolution(1, 1), manifest, 1) { "" }::class)
    }
}
