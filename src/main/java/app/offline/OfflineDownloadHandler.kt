/*
 * Turns the track groups of a prepared download helper into video, audio and text option entries,
 * and keeps a per-stream download state for each entry in a lazily created
 * OfflineOptionStateStore. getOptions builds entries for period 0 by picking one format per stream
 * key and reading its stored state, while getTracks and getTracksToRemove map entries marked
 * Download or Delete to per-stream download requests or cache keys. When the download manager
 * reports a changed or removed download, updateStorage and removeDownloadState update the stored
 * states by MIME type and notify listeners only if a state changed. release clears all stored
 * states.
 */
package app.offline

import android.content.Context
import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.offline.Download
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import com.bitmovin.media3.exoplayer.source.TrackGroupArray
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import app.hls.StreamFormat
import downloads.DownloadRange
import app.source5.OfflineSource
import app.errors.SourceWarningCallback
import app.tracks.TrackState
import app.offline.options.AudioOptionEntry
import app.offline.options.ContentOptions
import app.offline.options.DownloadOptionEntry as InternalOfflineOptionEntry
import app.offline.options.TextOptionEntry
import app.offline.options.VideoOptionEntry
import app.offline.options.flattenOptions
import downloads.encodeLicenseRequest
import offline.DownloadHelpers

class OfflineDownloadHandler(
    offlineContent: OfflineSource,
    userAgent: String,
    context: Context,
    mimeType: StreamFormat,
    warningCallback: SourceWarningCallback
) : OfflineDownloadManager(
    offlineContent,
    userAgent,
    context,
    mimeType.mimeType,
    warningCallback
) {
    /**
     * Created on first use by getEntryStore and cleared, not dropped, by release; every state
     * lookup in this class goes through that getter.
     */
    private var entryStore: OfflineOptionStateStore? = null

    /**
     * Sorts the formats picked by selectFormats into three lists by resolved track type and
     * attaches each entry's stored state. Any other type would be dropped, though selectFormats
     * already filters to supported types. Order within each list follows the map's insertion
     * order.
     */
    @Synchronized
    private fun buildEntries(
        trackGroups: TrackGroupArray,
        periodIndex: Int
    ): Triple<List<VideoOptionEntry>, List<AudioOptionEntry>, List<TextOptionEntry>> {
        val videoEntries = mutableListOf<VideoOptionEntry>()
        val audioEntries = mutableListOf<AudioOptionEntry>()
        val textEntries = mutableListOf<TextOptionEntry>()
        selectFormats(periodIndex, trackGroups).forEach { (downloadRange, format) ->
            val state = getEntryStore().getState(downloadRange)
            when (format.resolveTrackType) {
                C.TRACK_TYPE_AUDIO -> audioEntries += AudioOptionEntry(
                    format.id,
                    format.bitrate,
                    format.sampleMimeType,
                    format.codecs,
                    format.language,
                    format.channelCount,
                    format.sampleRate,
                    downloadRange,
                    state
                )
                C.TRACK_TYPE_VIDEO -> videoEntries += VideoOptionEntry(
                    format.id,
                    format.bitrate,
                    format.sampleMimeType,
                    format.codecs,
                    format.language,
                    format.width,
                    format.height,
                    format.frameRate,
                    downloadRange,
                    state
                )
                C.TRACK_TYPE_TEXT -> textEntries += TextOptionEntry(
                    format.id,
                    format.bitrate,
                    format.sampleMimeType,
                    format.codecs,
                    format.language,
                    downloadRange,
                    state
                )
            }
        }
        return Triple(videoEntries, audioEntries, textEntries)
    }

    /**
     * The lock on the handler instance keeps this walk from interleaving with another such walk,
     * since each key lookup resets the helper's track selections for the period.
     */
    @Synchronized
    private fun selectFormats(
        periodIndex: Int,
        trackGroups: TrackGroupArray
    ): Map<DownloadRange, Format> {
        // Keeps one format per DownloadRange. Example: if an audio format and then a video format
        // map to equal keys, the video one is kept; if the video came first, the later audio is
        // ignored.
        val formats = mutableMapOf<DownloadRange, Format>()
        for (groupIndex in 0 until trackGroups.length) {
            val currentTrackGroup = trackGroups[groupIndex]
            for (trackIndex in 0 until currentTrackGroup.length) {
                val currentTrackInfo = currentTrackGroup.getFormat(trackIndex)

                val trackType = currentTrackInfo.resolveTrackType
                if (!supportedTrackTypes.contains(trackType)) continue

                // Null when the track's group is found in no renderer, so such a track gets no
                // entry.
                val streamKey = createStreamKey(periodIndex, trackIndex, currentTrackGroup, currentTrackInfo)
                    ?: continue

                val existing = formats[streamKey]
                if (existing == null) {
                    formats[streamKey] = currentTrackInfo
                } else {
                    // A text format is always replaced; an audio format only by a video format.
                    val existingTrackType = existing.resolveTrackType
                    if (existingTrackType == C.TRACK_TYPE_TEXT
                        || existingTrackType == C.TRACK_TYPE_AUDIO && trackType == C.TRACK_TYPE_VIDEO
                    ) {
                        formats[streamKey] = currentTrackInfo
                    }
                }
            }
        }

        return formats
    }

    @Synchronized
    private fun createStreamKey(
        periodIndex: Int,
        trackIndex: Int,
        trackGroup: TrackGroup,
        format: Format
    ): DownloadRange? {
        // Turns the helper's StreamKey into a DownloadRange that also carries the resolved track
        // type, and passes null through so the caller skips the track; the lookup also changes the
        // helper's track selection for this period.
        val streamKey = getDownloadHelper().findStreamKey(periodIndex, trackGroup, trackIndex)
        return if (streamKey != null) DownloadRange(
            periodIndex,
            streamKey.groupIndex,
            streamKey.streamIndex,
            format.resolveTrackType
        ) else null
    }

    /**
     * Both helpers flatten all option lists and keep the stream keys of the entries whose action
     * matches; entries with any other action are ignored.
     */
    private fun getDownloadEntries(offlineContentOptions: OfflineContentOptions) =
        offlineContentOptions.flattenOptions().filterEntries(OfflineOptionEntryAction.Download)

    private fun getDeleteEntries(offlineContentOptions: OfflineContentOptions) =
        offlineContentOptions.flattenOptions().filterEntries(OfflineOptionEntryAction.Delete)

    /**
     * A request with no stream keys covers the whole content, so every stored state is cleared,
     * the overall state becomes NotDownloaded and true is always returned. Otherwise each listed
     * key is set to NotDownloaded, and the method returns true only if at least one key was in
     * another state before: one key in another state plus one already NotDownloaded gives true,
     * two already NotDownloaded give false.
     */
    private fun syncRemovedDownload(download: Download): Boolean {
        val streamKeys = download.request.streamKeys
        if (streamKeys.isEmpty()) {
            getEntryStore().clear()
            state = OfflineOptionEntryState.NotDownloaded
            return true
        }

        // All states are read before any write, so the check sees the values from before this
        // removal.
        val previousStates = streamKeys.map { getEntryStore().getState(it) }
        val statesChanged = previousStates.any { it != OfflineOptionEntryState.NotDownloaded }
        streamKeys.forEach { getEntryStore().setState(it, OfflineOptionEntryState.NotDownloaded) }
        return statesChanged
    }

    /**
     * Moves each affected key to the state computed from its previous state and the download's
     * state, and returns true if any key changed. With an empty key list this calls getOptions, so
     * the handler must be prepared or IllegalStateException is thrown.
     */
    private fun syncChangedDownload(download: Download): Boolean {
        // Without stream keys in the request, all entries of the current options are affected.
        val streamKeys = download.request.streamKeys
            .ifEmpty { getOptions().flattenOptions().map { (it as InternalOfflineOptionEntry).streamKey() } }
        var statesChanged = false

        streamKeys.forEach { streamKey ->
            val previousState = getEntryStore().getState(streamKey)
            val nextState = nextState(previousState, download.state)
            if (previousState != nextState) statesChanged = true
            getEntryStore().setState(streamKey, nextState)
        }

        return statesChanged
    }

    /**
     * Only DASH, HLS, SmoothStreaming and WebVTT downloads update option states; any other MIME
     * type returns right after the base class handling, without notifying. When something changed,
     * listeners get notifyReady while the progress poller is still running and
     * notifyDownloadComplete once it has stopped.
     */
    override fun removeDownloadState(download: Download) {
        logger.debug("Download ${download.request.id} removed")
        super.removeDownloadState(download)

        val shouldNotify = when (download.request.mimeType) {
            StreamFormat.Dash.mimeType,
            StreamFormat.Hls.mimeType,
            StreamFormat.SmoothStreaming.mimeType -> syncRemovedDownload(download)
            StreamFormat.TextFormat.WebVtt.mimeType -> resetToNotDownloaded()
            else -> return
        }

        if (shouldNotify) {
            if (getProgressPoller().isRunning()) notifyReady()
            else notifyDownloadComplete()
        }
    }

    override fun prepareDownload() = Unit

    /**
     * Keeps the base class requests and appends one request per entry marked Download, each
     * holding a single stream key under its own cache key. The license request data is encoded
     * once and attached to every added request.
     */
    override fun getTracks(offlineContentOptions: OfflineContentOptions): List<DownloadRequest> {
        val downloadEntries = getDownloadEntries(offlineContentOptions)
        val downloadRequests = super.getTracks(offlineContentOptions).toMutableList()

        val licenseRequestData = getOfflineContent().encodeLicenseRequest()
        downloadEntries.mapTo(downloadRequests) { streamKey ->
            DownloadRequest.Builder(getStreamCacheKey(streamKey), getUri())
                .setMimeType(getDownloadType())
                .setStreamKeys(listOf(streamKey))
                .setData(licenseRequestData)
                .build()
        }

        return downloadRequests
    }

    /**
     * Appends the cache key of each entry marked Delete to the keys the base class returns, using
     * the same getStreamCacheKey as getTracks so both sides name a stream alike.
     */
    override fun getTracksToRemove(offlineContentOptions: OfflineContentOptions): List<String> {
        val deleteEntries = getDeleteEntries(offlineContentOptions)
        val trackGroups = super.getTracksToRemove(offlineContentOptions).toMutableList()

        deleteEntries.mapTo(trackGroups) { getStreamCacheKey(it) }

        return trackGroups
    }

    /**
     * Returns the same instance on every call after the first, also after release, which only
     * clears it.
     */
    internal fun getEntryStore(): OfflineOptionStateStore {
        return entryStore ?: OfflineOptionStateStore().also { entryStore = it }
    }

    /**
     * The helper is built for the content URI and download type with the given data source
     * factory; its track groups and mapped track info feed getOptions and the stream key lookup.
     */
    override fun createDownloadHelper(
        dataSourceFactory: DataSource.Factory,
        context: Context
    ) = DownloadHelpers.createDownloadHelperWithDataSource(
        getUri(),
        getDownloadType(),
        context,
        dataSourceFactory
    )

    /**
     * Throws IllegalStateException unless prepared, and offers only period 0. When the helper
     * returns the shared empty TrackGroupArray (checked by identity), a single placeholder option
     * is returned whose state is stored under key (0, 0, 0).
     */
    override fun getOptions(): OfflineContentOptions {
        if (!isPrepared) {
            throw IllegalStateException("DownloadHandler not prepared")
        }

        val placeholderText = getThumbnailMetadata()
        val trackGroups = getDownloadHelper().getTrackGroups(0)
        if (trackGroups === TrackGroupArray.EMPTY) {
            return createPlaceholderTrack(
                getEntryStore().getState(StreamKey(0, 0, 0)),
                placeholderText
            )
        }
        val (videoOptionEntries, audioOptionEntries, textOptionEntries) = buildEntries(
            trackGroups,
            0
        )

        return ContentOptions(
            videoOptionEntries,
            audioOptionEntries,
            textOptionEntries,
            placeholderText
        )
    }

    override fun release() {
        super.release()
        getEntryStore().clear()
    }

    /**
     * Tracks that updateStateFromTrack handles are skipped, and the rest are keyed by their
     * trackId when it is a StreamKey, with all others dropped. If two states share a key, toMap
     * keeps the later one.
     */
    override fun loadTrackStates(trackStates: Array<TrackState>) {
        trackStates.asSequence()
            .filterNot { updateStateFromTrack(it) }
            .map { state -> (state.trackId as? StreamKey) to stateFromCode(state.stateCode) }
            .toMap()
            .filterKeys { it != null }
            .forEach { (streamKey, offlineOptionState) ->
                getEntryStore().setState(streamKey!!, offlineOptionState)
            }
    }

    /**
     * Uses the same MIME dispatch as removeDownloadState, but a change notifies listeners through
     * notifyReady only while the download is not yet completed; a completed download triggers no
     * notification here.
     */
    override fun updateStorage(download: Download) {
        super.updateStorage(download)
        logger.debug("Download changed for ${download.request.id} to ${download.state}")

        val shouldNotify = when (download.request.mimeType) {
            StreamFormat.Dash.mimeType,
            StreamFormat.Hls.mimeType,
            StreamFormat.SmoothStreaming.mimeType -> syncChangedDownload(download)
            StreamFormat.TextFormat.WebVtt.mimeType -> updateStateFromDownload(download)
            else -> return
        }

        if (shouldNotify && download.state != Download.STATE_COMPLETED) {
            notifyReady()
        }
    }
}
