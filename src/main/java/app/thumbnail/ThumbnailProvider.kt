/*
 * Contract that turns a time, a tile grid and a segment into one Thumbnail.
 */
package app.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail

interface ThumbnailProvider {

  /**
   * Builds a thumbnail for the given time from the tile grid and the segment it lies in.
   */
  fun create(currentTime: Double, tile: TileData, state: SegmentData): Thumbnail
}
