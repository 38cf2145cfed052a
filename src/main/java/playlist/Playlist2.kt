/*
 * Callers list the sources and change them either by source object or by index, and seek jumps to
 * a given source at a position in milliseconds.
 */
package playlist

import com.bitmovin.player.api.source.Source

/** The player's playlist: its sources, and adding, removing and seeking between them. */
interface Playlist2 {
    val sources: List<Source>

    fun add(source: Source, index: Int)

    fun add(source: Source)

    fun remove(source: Source)

    fun remove(index: Int)

    fun seek(source: Source, positionMs: Double)
}
