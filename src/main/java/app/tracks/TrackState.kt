/*
 * Records each track's download state per content in a text file, one line per track: the key's
 * encoded fields, then the state code. TrackStateStore writes those lines and reads them back,
 * asking the given entry factories to decode the key part. TrackSelector loads them and keeps only
 * the completed tracks.
 */
package app.tracks

import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.exoplayer.offline.Download
import entries.OfflineEntry
import java.io.File
import java.io.IOException

/** What one stored track state belongs to; stored as one line of its kind and fields. */
interface TrackKey {
    /** The stream key of an adaptive track; null for the progressive file and the thumbnails. */
    val streamKey: StreamKey? get() = null

    fun encode(): String
}

/** The whole file of a progressive source. */
class Mp4TrackKey : TrackKey {
    override fun encode() = "mp4"
    override fun equals(other: Any?) = other is Mp4TrackKey
    /**
     * Every Mp4TrackKey equals every other, so a constant hash stays consistent with equals.
     */
    override fun hashCode() = 1
}

/** The thumbnail track (WebVTT and its images). */
class WebVttTrackKey : TrackKey {
    override fun encode() = "webvtt"
    override fun equals(other: Any?) = other is WebVttTrackKey
    override fun hashCode() = 2
}

/** A track's download state (a media3 download state code). */
class TrackState(private val key: TrackKey, stateCode: Int) {
    /**
     * Starts at the constructor's code; only updateState changes it afterwards.
     */
    var stateCode: Int = stateCode
        private set

    val type: TrackKey get() = key

    val trackId: Any? get() = key.streamKey

    fun trackKey() = key

    fun updateState(stateCode: Int) {
        this.stateCode = stateCode
    }
}

/** The track states of one content, in its `<contentId>-data` file. */
class TrackStateStore(val file: File) {
    /** Reads the states whose keys one of the factories knows; a missing file holds none. */
    @Throws(IOException::class)
    fun load(vararg factories: OfflineEntry.Factory): Array<TrackState> {
        if (!file.exists()) return emptyArray()
        // Blank lines are skipped. Every other line is trimmed and split on single spaces, and its
        // last field is taken as the state code.
        return file.readLines().filter { it.isNotBlank() }.mapNotNull { line ->
            val fields = line.trim().split(' ')
            // Factories are asked in the given order and the first non-null key wins; a line that
            // none of them decodes is dropped. Example: for "dash 0 1 2 3 3" the factories get the
            // first five fields and the final 3 is the state.
            factories.firstNotNullOfOrNull { it.decode(fields.dropLast(1)) }
                ?.let { TrackState(it, fields.last().toInt()) }
        }.toTypedArray()
    }

    @Throws(IOException::class)
    fun save(vararg trackStates: TrackState) {
        // Creates the content's folder first, then replaces the whole file with one line per
        // state, in the given order; saving no states leaves an empty file.
        file.parentFile?.mkdirs()
        file.writeText(trackStates.joinToString("") { "${it.trackKey().encode()} ${it.stateCode}\n" })
    }
}

/** Picks the completely downloaded tracks of a content, for playback restricted to them. */
class TrackSelector(private val trackStateFile: File) {
    /**
     * Reads the file again on every call; a missing file yields an empty list.
     */
    fun selectTracks(vararg factories: OfflineEntry.Factory): List<TrackState> =
        TrackStateStore(trackStateFile).load(*factories).filter { it.stateCode == Download.STATE_COMPLETED }
}
