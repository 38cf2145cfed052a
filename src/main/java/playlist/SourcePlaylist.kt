/*
 * Adds, removes and seeks sources in a playlist whose contents are read from sourceProvider. Each
 * edit goes first to the source registry, then to the local source loader, then to the optional
 * cast loader, all with the same index. Seeking loads the target source at the given position. It
 * uses the remote playback controls while the store reports a connected remote session and the
 * local ones otherwise. Out-of-range indices make adds and removes do nothing.
 */
package playlist

import app.cast.CastSourceLoader
import app.errors.emitSeekWarning
import app.events.EventEmitter3
import app.playback4.PlaybackControls
import app.playback4.PlayerSource
import app.playback4.PlayerSourceApi
import app.playback4.PlaylistSourceManager
import app.playback4.PlaylistSources
import connection.ConnectionState as RemoteConnectionState
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import player.state.SessionStore

internal class SourcePlaylist(
  private val store: SessionStore,
  private val sourceRegistry: PlayerSourceApi,
  private val sourceProvider: PlaylistSources,
  private val eventEmitter: EventEmitter3,
  private val localSourceLoader: PlaylistSourceManager,
  private val sourceListener: CastSourceLoader?,
  private val localPlaybackService: PlaybackControls,
  private val remotePlaybackService: PlaybackControls?,
) : Playlist2 {
  override val sources: List<Source>
    get() = sourceProvider.sources

  override fun add(
    source: Source,
    index: Int,
  ) {
    // Any Source that is not a PlayerSource makes this cast throw ClassCastException.
    source as PlayerSource
    // An empty playlist takes no additions, including those made through add(source).
    if (sourceProvider.sources.isEmpty()) return
    // Valid positions run from 0 to the current size. With three sources, index 3 appends and
    // index 4 is ignored.
    if (index in 0..sourceProvider.sources.lastIndex + 1) {
      sourceRegistry.insertSource(source, index)
      localSourceLoader.addSource(source, index)
      sourceListener?.onSourceAdded(source, index)
    }
  }

  override fun add(source: Source) = add(source, sourceProvider.sources.lastIndex + 1)

  override fun remove(source: Source) {
    val index = sourceProvider.sources.indexOf(source)
    if (index != -1) {
      removeSource(source, index)
    }
  }

  override fun remove(index: Int) {
    if (index in 0..sourceProvider.sources.lastIndex) {
      removeSource(sourceProvider.sources[index], index)
    }
  }

  override fun seek(
    source: Source,
    positionMs: Double,
  ) {
    source as PlayerSource
    if (source.isActive && source.isLive) {
      eventEmitter.emitSeekWarning()
      return
    }
    if (store
        .sessionState
        .remoteConnection
        .value == RemoteConnectionState.Connected
    ) {
      remotePlaybackService?.loadSource(source, positionMs)
    } else {
      localPlaybackService.loadSource(source, positionMs)
    }
  }

  private fun removeSource(
    source: Source,
    index: Int,
  ) {
    // The active source is kept; the call only emits a warning.
    if (source.isActive) {
      eventEmitter.emit(
        PlayerEvent.Warning(
          com.bitmovin.player.api.deficiency.PlayerWarningCode.IncorrectApiUsage,
          "The current active source must not be removed.",
        ),
      )
      return
    }
    sourceRegistry.removeSource(source as PlayerSource)
    localSourceLoader.removeSource(source, index)
    sourceListener?.onSourceRemoved(source)
  }
}
