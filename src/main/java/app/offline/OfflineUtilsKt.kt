/*
 * Provides the small helpers used by the offline download manager. They create a handler on a
 * thread's looper, build cache keys from stream keys and content ids, and build a single-video
 * placeholder option set. They also map integer state codes to offline entry states, with one rule
 * that keeps a failed state when the code is 0.
 */
package app.offline

import android.os.Handler
import android.os.HandlerThread
import com.bitmovin.media3.common.StreamKey
import app.offline.options.ThumbnailDownloadOptionEntry
import app.offline.options.ContentOptions
import app.offline.options.DownloadContentOptions as OfflineOptions
import app.offline.options.VideoOptionEntry
import app.source5.OfflineSource
import com.bitmovin.player.api.offline.options.OfflineContentOptions
import com.bitmovin.player.api.offline.options.OfflineOptionEntryState
import java.util.UUID

internal fun createHandler(handlerThread: HandlerThread) = Handler(handlerThread.looper)

/**
 * Reads only the first video option, so an empty list throws IndexOutOfBoundsException.
 */
internal fun getVideoOptionAction(offlineContentOptions: OfflineContentOptions) =
    offlineContentOptions.videoOptions[0].action

internal fun cacheKeyFromStreamKey(streamKey: StreamKey) = formatStreamKey(streamKey)

/**
 * StreamKey(1, 2, 3) is formatted as "1:2:3".
 */
private fun formatStreamKey(key: StreamKey) = "${key.periodIndex}:${key.groupIndex}:${key.streamIndex}"

internal fun cacheKeyForContent(fileName: String, offlineContent: OfflineSource) =
    buildContentCacheKey(fileName, offlineContent)

/**
 * The file name is appended with no separator, so content id "abc" and "thumb" give "abcthumb".
 */
private fun buildContentCacheKey(fileName: String, offlineContent: OfflineSource) =
    offlineContent.contentId + fileName

/**
 * Holds one video entry with a random id, -1 numeric fields, StreamKey(0, 0, 0) and the given
 * state, and no audio or subtitle entries.
 */
internal fun createPlaceholderTrack(
    state: OfflineOptionEntryState,
    offlineOptionEntry: ThumbnailDownloadOptionEntry?,
): OfflineOptions = ContentOptions(
    listOf(
        VideoOptionEntry(
            UUID.randomUUID().toString(),
            -1,
            null,
            null,
            null,
            -1,
            -1,
            -1.0f,
            StreamKey(0, 0, 0),
            state,
        )
    ),
    emptyList(),
    emptyList(),
    offlineOptionEntry,
)

/**
 * Codes 0 and 7 both map to Suspended, and every code outside 0 to 7 maps to NotDownloaded.
 */
internal fun stateFromCode(code: Int) = when (code) {
    0,
    7 -> OfflineOptionEntryState.Suspended

    1 -> OfflineOptionEntryState.NotDownloaded
    2 -> OfflineOptionEntryState.Downloading
    3 -> OfflineOptionEntryState.Downloaded
    4 -> OfflineOptionEntryState.Failed
    5 -> OfflineOptionEntryState.Deleting

    else -> OfflineOptionEntryState.NotDownloaded
}

/**
 * A failed download that is queued again keeps its failed state.
 */
internal fun nextState(oldState: OfflineOptionEntryState, code: Int) =
    if (oldState == OfflineOptionEntryState.Failed
        && code == 0
    ) {
        // Failed with code 0 stays Failed; Failed with code 2 becomes Downloading.
        OfflineOptionEntryState.Failed
    } else {
        stateFromCode(code)
    }
