package player.offline

import android.os.Handler
import downloads.SourceFactory
import app.downloads.getTrackDataFile
import app.hls.MimeType
import app.source5.OfflineSource
import app.trackkeys.DashTrackKey
import app.trackkeys.HlsTrackKey
import app.trackkeys.SmoothTrackKey
import app.tracks.Mp4TrackKey
import app.tracks.TrackKey
import app.tracks.TrackState
import app.tracks.TrackStateStore
import app.tracks.WebVttTrackKey
import c3.b_2
import g2.j0_2
import java.io.IOException
import java.util.Collections

/**
 * All track store reads and writes run on ioHandler, keeping them off the caller's thread and in
 * posting order.
 */
class OfflineTrackUpdater(
    private val ioHandler: Handler
) {
    companion object StreamKeyConverter {
        fun toHlsStreamKey(streamKey: j0_2): HlsTrackKey {
            return HlsTrackKey(
                streamKey.b, streamKey.c, streamKey.keyData()
            )
        }

        fun toDashStreamKey(streamKey: j0_2): DashTrackKey {
            return DashTrackKey(
                streamKey.a, streamKey.b, streamKey.c, streamKey.keyData()
            )
        }

        fun toSmoothStreamKey(streamKey: j0_2): SmoothTrackKey {
            return SmoothTrackKey(
                streamKey.b,
                streamKey.c,
                streamKey.keyData()
            )
        }
    }

    /**
     * Adaptive formats give one key per stream key; progressive MP4 and WebVTT get a single key
     * each; an unknown MIME type gives an empty list.
     */
    private fun createTrackTypes(download: b_2): List<TrackKey> {
        return when (download.a.c) {
            MimeType.Dash.value -> download.a.d.map { toDashStreamKey(it) }
            MimeType.Hls.value -> download.a.d.map { toHlsStreamKey(it) }
            MimeType.SmoothStreaming.value -> download.a.d.map { toSmoothStreamKey(it) }
            MimeType.Progressive.Mp4.value -> Collections.singletonList(Mp4TrackKey())
            MimeType.Subtitle.WebVtt.value -> Collections.singletonList(WebVttTrackKey())
            else -> emptyList()
        }
    }

    private fun createTracks(download: b_2): List<TrackState> {
        val tracks = createTrackTypes(download)
        val trackStates: MutableList<TrackState> = ArrayList()
        for (track in tracks) {
            trackStates.add(
                TrackState(track, download.b)
            )
        }
        return trackStates
    }

    private fun mergeTracks(
        tracks: MutableList<TrackState>,
        newTracks: List<TrackState>
    ): MutableList<TrackState> {
        // A new state replaces any stored state with the same key, so keys never appear twice
        // after merging.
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
        download: b_2
    ) {
        // Runs asynchronously; any IOException is only printed, not reported to the caller.
        ioHandler.post { removeDownloadedTracks(offlineContent, download) }
    }

    private fun removeDownloadedTracks(offlineContent: OfflineSource, download: b_2) {
        val trackStore = TrackStateStore(getTrackDataFile(offlineContent))
        val toRemove = createTrackTypes(download)
        try {
            val tracks = mutableListOf(*trackStore.load(*SourceFactory.sourceFactories))
            // No keys for this download, as for an unknown type, means every stored track is
            // dropped.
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
        download: b_2
    ) {
        // Runs asynchronously; any IOException is only printed, not reported to the caller.
        ioHandler.post { addDownloadedTracks(offlineContent, download) }
    }

    private fun addDownloadedTracks(offlineContent: OfflineSource, download: b_2) {
        val trackStore = TrackStateStore(getTrackDataFile(offlineContent))
        val newTracks = createTracks(download)
        try {
            val tracks = arrayListOf(*trackStore.load(*SourceFactory.sourceFactories))
            // With no derived keys, every stored track just takes the download's state instead of
            // being merged.
            val mergedTracks = if (newTracks.isEmpty()) {
                tracks.onEach { it.updateState(download.b) }
            } else {
                mergeTracks(tracks, newTracks)
            }
            trackStore.save(*mergedTracks.toTypedArray())
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
    }
}
