/*
 * Chooses the OfflineManager implementation for an offline source from its source type. DASH, HLS
 * and Smooth Streaming share OfflineDownloadHandler and differ only in the format passed in.
 * Progressive sources use OfflineOptionHandler, which takes no format. sourceFactories lists the
 * five entry factories: video, audio, text, thumbnail and metadata.
 */
package downloads

import android.content.Context
import app.errors.SourceWarningCallback
import app.hls.StreamFormat as StreamingFormat
import app.offline.OfflineDownloadHandler
import app.offline.OfflineManager
import app.offline2.OfflineOptionHandler
import app.source5.OfflineSource
import com.bitmovin.player.api.source.SourceType
import entries.MetadataEntry
import entries.OfflineEntry
import entries.ThumbnailEntry
import trackentries.AudioEntry
import trackentries.TextEntry
import trackentries.VideoEntry

internal object SourceFactory {

    @JvmField
    val sourceFactories: Array<OfflineEntry.Factory> = arrayOf(
        VideoEntry,
        AudioEntry,
        TextEntry,
        ThumbnailEntry,
        MetadataEntry
    )

    @JvmStatic
    fun createSource(
        offlineContent: OfflineSource,
        userAgent: String,
        context: Context,
        warningCallback: SourceWarningCallback
    ): OfflineManager {
        // The when expression has no else branch, so it must cover every SourceType case to
        // compile.
        return when (offlineContent.sourceConfig.type) {
            SourceType.Dash -> OfflineDownloadHandler(
                offlineContent,
                userAgent,
                context,
                StreamingFormat.Dash,
                warningCallback
            )
            SourceType.Hls -> OfflineDownloadHandler(
                offlineContent,
                userAgent,
                context,
                StreamingFormat.Hls,
                warningCallback
            )
            SourceType.Smooth -> OfflineDownloadHandler(
                offlineContent,
                userAgent,
                context,
                StreamingFormat.SmoothStreaming,
                warningCallback
            )
            SourceType.Progressive -> OfflineOptionHandler(
                offlineContent,
                userAgent,
                context,
                warningCallback
            )
        }
    }
}
