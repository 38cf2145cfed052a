/*
 * Playlist whose source list is always empty. Every add, remove and seek changes nothing and only
 * reports its operation name (add, remove or seek) through the emitter's emitNoActiveSession.
 */
package playlist

import app.errors.emitNoActiveSession
import app.events.EventEmitter3
import com.bitmovin.player.api.source.Source

internal class EmptyPlaylist(private val emitter: EventEmitter3) : Playlist2 {
  override val sources: List<Source> = emptyList()

  override fun add(
    source: Source,
    index: Int,
  ) = emitter.emitNoActiveSession("add")

  override fun add(source: Source) = emitter.emitNoActiveSession("add")

  override fun remove(source: Source) = emitter.emitNoActiveSession("remove")

  override fun remove(index: Int) = emitter.emitNoActiveSession("remove")

  override fun seek(
    source: Source,
    positionMs: Double,
  ) = emitter.emitNoActiveSession("seek")
}
