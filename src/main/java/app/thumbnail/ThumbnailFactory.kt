/*
 * Finds the sprite-sheet tile covering a playback time and returns its time window and pixel
 * offset as a Thumbnail.
 */
package app.thumbnail

import android.net.Uri
import com.bitmovin.player.api.media.thumbnail.Thumbnail

class ThumbnailFactory : ThumbnailProvider {
    override fun create(time: Double, tileData: TileData, segmentData: SegmentData): Thumbnail {
        val duration = segmentData.duration / (tileData.columns * tileData.rows)
        // Example: 60 s across 5x2 tiles gives 6 s each; 14 s past start gives idx 2, so x = 2
        // widths, y = 0.
        val idx = ((time - segmentData.start) / duration).toInt()

        return Thumbnail(
            segmentData.start + (idx * duration),
            segmentData.start + ((idx + 1) * duration),
            (idx % tileData.columns) * tileData.size.width,
            (idx / tileData.columns) * tileData.size.height,
            tileData.size.width,
            tileData.size.height,
            Uri.parse(segmentData.url),
            segmentData.url,
        )
    }
}
