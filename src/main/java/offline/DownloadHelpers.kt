package offline

import android.content.Context
import android.net.Uri
import com.bitmovin.media3.exoplayer.RendererCapabilities
import com.bitmovin.media3.exoplayer.offline.DownloadHelper
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector
import com.bitmovin.media3.exoplayer.DefaultRenderersFactory

/**
 * Static helpers only; Java callers reach them through JvmStatic without making an instance.
 */
abstract class DownloadHelpers {
    companion object {
        /**
         * Creates a [DownloadHelper] for the content at [sourceUri]
         *
         * @param sourceUri    The URI of the content to download
         * @param downloadType The download type of the content
         * @param context      The current context
         * @return A new [DownloadHelper]
         */
        @JvmStatic
        fun createDownloadHelper(
            sourceUri: Uri,
            downloadType: String,
            context: Context
        ): DownloadHelper {
            // Builds the media item from just a URI and MIME type; other item settings stay at
            // their defaults.
            return DownloadHelper.forMediaItem(
                context,
                MediaItem.Builder()
                    .setUri(sourceUri)
                    .setMimeType(downloadType)
                    .build()
            )
        }

        /**
         * Creates a [DownloadHelper] for the content at [sourceUri]
         *
         * @param sourceUri         The URI of the content to download
         * @param downloadType      The download type of the content
         * @param context           The current context
         * @param dataSourceFactory The factory used for loading the data
         * @return A new [DownloadHelper]
         */
        @JvmStatic
        fun createDownloadHelperWithDataSource(
            sourceUri: Uri,
            downloadType: String,
            context: Context,
            dataSourceFactory: com.bitmovin.media3.datasource.DataSource.Factory
        ): DownloadHelper {
            // Unlike createDownloadHelper, this passes a caller-supplied data source factory, so
            // the manifest is loaded through it, for example with custom headers or caching. The
            // default track selector parameters and renderers built from the context are used, and
            // the trailing null leaves DRM unconfigured.
            return DownloadHelper.forMediaItem(
                MediaItem.Builder()
                    .setUri(sourceUri)
                    .setMimeType(downloadType)
                    .build(),
                DownloadHelper.DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT,
                DefaultRenderersFactory(context), dataSourceFactory,
                null
            )
        }

        /**
         * Creates a new download helper for the given [mediaItem]
         *
         * @param mediaItem               The media item to download
         * @param mediaSourceFactory      The media source, may be null
         * @param trackSelectorParameters Initial track selection for the download
         * @param rendererCapabilities    The renderer capabilities
         * @return A new [DownloadHelper] instance
         */
        @JvmStatic
        fun createDownloadHelperForMediaItem(
            mediaItem: MediaItem,
            mediaSourceFactory: MediaSource?,
            trackSelectorParameters: DefaultTrackSelector.Parameters,
            rendererCapabilities: Array<RendererCapabilities>
        ): DownloadHelper {
            // Calls the constructor directly, so the caller decides track selection and renderer
            // capabilities; a null media source factory means no media is prepared for selection.
            return DownloadHelper(
                mediaItem,
                mediaSourceFactory,
                trackSelectorParameters,
                rendererCapabilities
            )
        }
    }
}
