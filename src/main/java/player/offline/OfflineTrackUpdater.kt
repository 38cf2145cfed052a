/*
 * Keeps a content item's stored track states in line with its downloads: each Download request is
 * turned into track keys for its format and saved through TrackStateStore in the content's track
 * data file. addTracks and removeTracks only post work to ioHandler, so file reads and writes run
 * on that handler's thread in posting order.
 */
package player.offline

import android.os.Handler
import downloads.SourceFactory
import downloads.trackDataFile
import app.hls.StreamFormat
import app.source5.OfflineSource
import app.trackkeys.DashTrackKey
import app.trackkeys.HlsTrackKey
import app.trackkeys.SmoothTrackKey
import app.tracks.Mp4TrackKey
import app.tracks.TrackKey
import app.tracks.TrackState
import app.tracks.TrackStateStore
import app.tracks.WebVttTrackKey
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.offline.Download
import java.io.IOException
import java.util.Collections

class OfflineTrackUpdater(
    private val ioHandler: Handler
) {
    /**
     * Each converter copies the indexes and key data of a StreamKey; only the DASH key keeps the
     * period index.
     */
    companion object StreamKeyConverter {
        fun toHlsStreamKey(streamKey: StreamKey): HlsTrackKey {
            return HlsTrackKey(
                streamKey.groupIndex, streamKey.streamIndex, streamKey.keyData()
            )
        }

        fun toDashStreamKey(streamKey: StreamKey): DashTrackKey {
            return DashTrackKey(
                streamKey.periodIndex, streamKey.groupIndex, streamKey.streamIndex, streamKey.keyData()
            )
        }

        fun toSmoothStreamKey(streamKey: StreamKey): SmoothTrackKey {
            return SmoothTrackKey(
                streamKey.groupIndex,
                streamKey.streamIndex,
                streamKey.keyData()
            )
        }
    }

    /**
     * Streaming formats yield one key per requested stream key, while MP4 and WebVTT map to a
     * single fixed key; any other MIME type yields an empty list, which both callers apply to all
     * stored tracks.
     */
    private fun createTrackTypes(download: Download): List<TrackKey> {
        return when (download.request.mimeType) {
            StreamFormat.Dash.mimeType -> download.request.streamKeys.map { toDashStreamKey(it) }
            StreamFormat.Hls.mimeType -> download.request.streamKeys.map { toHlsStreamKey(it) }
            StreamFormat.SmoothStreaming.mimeType -> download.request.streamKeys.map { toSmoothStreamKey(it) }
            StreamFormat.Video.Mp4.mimeType -> Collections.singletonList(Mp4TrackKey())
            StreamFormat.TextFormat.WebVtt.mimeType -> Collections.singletonList(WebVttTrackKey())
            else -> emptyList()
        }
    }

    private fun createTracks(download: Download): List<TrackState> {
        val tracks = createTrackTypes(download)
        val trackStates: MutableList<TrackState> = ArrayList()
        for (track in tracks) {
            trackStates.add(
                TrackState(track, download.state)
            )
        }
        return trackStates
    }

    /**
     * Stored tracks whose key equals a new one are dropped and the new ones are appended; for
     * example, stored [A queued, B completed] merged with [A completed] gives [B completed, A
     * completed].
     */
    private fun mergeTracks(
        tracks: MutableList<TrackState>,
        newTracks: List<TrackState>
    ): MutableList<TrackState> {
        tracks.removeAll { trackState ->
            newTracks.any { it.trackKey() == trackState.trackKey() }
        }
        tracks.addAll(newTracks)
        return tracks

    }

    /**
     * Removes the [TrackState]s belonging to the passed download.
     */
    fun removeTracks(
        offlineContent: OfflineSource,
        download: Download
    ) {
        // The call only posts, so the removal has not happened yet when it returns.
        ioHandler.post { removeDownloadedTracks(offlineContent, download) }
    }

    private fun removeDownloadedTracks(offlineContent: OfflineSource, download: Download) {
        val trackStore = TrackStateStore(offlineContent.trackDataFile)
        val toRemove = createTrackTypes(download)
        try {
            val tracks = mutableListOf(*trackStore.load(*SourceFactory.sourceFactories))
            // An empty key list, for example from an unrecognised MIME type, clears every stored
            // track rather than none.
            if (toRemove.isEmpty()) {
                tracks.clear()
            } else {
                tracks.removeAll { toRemove.contains(it.trackKey()) }
            }
            trackStore.save(*tracks.toTypedArray())
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }

    /**
     * Adds the [TrackState]s belonging to the passed download.
     */
    fun addTracks(
        offlineContent: OfflineSource,
        download: Download
    ) {
        ioHandler.post { addDownloadedTracks(offlineContent, download) }
    }

    private fun addDownloadedTracks(offlineContent: OfflineSource, download: Download) {
        val trackStore = TrackStateStore(offlineContent.trackDataFile)
        val newTracks = createTracks(download)
        try {
            val tracks = arrayListOf(*trackStore.load(*SourceFactory.sourceFactories))
            // When no keys come from the request, every stored track takes the download's state
            // instead of being replaced.
            val mergedTracks = if (newTracks.isEmpty()) {
                tracks.onEach { it.updateState(download.state) }
            } else {
                mergeTracks(tracks, newTracks)
            }
            trackStore.save(*mergedTracks.toTypedArray())
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }
}
