/*
 * Shared helpers for the offline handler: its logger, the track types it offers, a track type
 * resolver for formats, a stream key lookup through a DownloadHelper and a filter of option
 * entries by action. The key lookup selects a single track on the helper and reads the stream keys
 * of the download request that selection produces.
 */
package app.offline

import com.bitmovin.media3.common.C
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.StreamKey
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.player.api.offline.options.OfflineOptionEntry
import com.bitmovin.player.api.offline.options.OfflineOptionEntryAction
import app.offline.options.DownloadOptionEntry as InternalOfflineOptionEntry

internal val logger: org.slf4j.Logger = org.slf4j.LoggerFactory.getLogger(OfflineDownloadHandler::class.java)

internal val supportedTrackTypes = listOf(C.TRACK_TYPE_TEXT, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_VIDEO)

// Formats without a sample MIME type count as video when they have a width and a height.
internal val Format.resolveTrackType: Int
    get() {
        val mimeType = sampleMimeType
        return if (mimeType != null) MimeTypes.getTrackType(mimeType)
        else if (width != Format.NO_VALUE && height != Format.NO_VALUE) C.TRACK_TYPE_VIDEO
        else C.TRACK_TYPE_UNKNOWN
    }

/**
 * Searches each renderer's groups for trackGroup. On the first match it replaces the period's
 * selections with an override for just that track, so the request's keys name only it, and returns
 * the first key for this period; that selection stays in place afterwards. Logs a warning and
 * returns null when no renderer holds the group.
 */
internal fun DownloadHelper.findStreamKey(periodIndex: Int, trackGroup: TrackGroup, trackIndex: Int): StreamKey? {
    for (rendererIndex in 0 until getMappedTrackInfo(periodIndex).rendererCount) {
        val trackTypeGroupIndex = getMappedTrackInfo(periodIndex).getTrackGroups(rendererIndex).indexOf(trackGroup)
        if (trackTypeGroupIndex != -1) {
            clearTrackSelections(periodIndex)
            addTrackSelectionForSingleRenderer(
                periodIndex,
                rendererIndex,
                DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT,
                listOf(DefaultTrackSelector.SelectionOverride(trackTypeGroupIndex, trackIndex))
            )
            return getDownloadRequest(null).streamKeys.firstOrNull { it.periodIndex == periodIndex }
        }
    }
    logger.warn("Unable to retrieve valid stream key for ${trackGroup.getFormat(trackIndex)}.")
    return null
}

/**
 * Every matching entry must be the internal entry type, or the cast throws ClassCastException.
 */
internal fun List<OfflineOptionEntry>.filterEntries(action: OfflineOptionEntryAction) =
    filter { it.action == action }.map { (it as InternalOfflineOptionEntry).streamKey() }
