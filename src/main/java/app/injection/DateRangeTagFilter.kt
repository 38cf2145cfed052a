/*
 * Picks the raw EXT-X-DATERANGE lines out of a media playlist's tags by prefix match, keeping
 * playlist order. An empty list means the playlist has no such tags.
 */
package app.injection

import com.bitmovin.media3.exoplayer.hls.playlist.HlsMediaPlaylist

internal object DateRangeTagFilter {
    internal fun filterDateRangeTags(playlist: HlsMediaPlaylist): List<String> {
        var context = playlist;

        return findDateRangeTags(context)
    }

    private fun findDateRangeTags(playlist: HlsMediaPlaylist): List<String> {
        return buildList {
            playlist.tags.forEach {
                if (it.startsWith("#EXT-X-DATERANGE")) {
                    add(it)
                }
            }
        }
    }
}
