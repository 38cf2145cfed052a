/*
 * Outcome of a thumbnail lookup: Success may hold null when no thumbnail exists, and Failure
 * carries a reason.
 */
package dash.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail

sealed class ThumbnailResult {
    data class Success(val thumbnail: Thumbnail?) : ThumbnailResult()
    data class Failure(val message: String) : ThumbnailResult()
}
