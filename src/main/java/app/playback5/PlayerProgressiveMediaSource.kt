/*
 * Builds progressive media sources whose periods are ErrorAwareProgressiveMediaSource instances,
 * so non-retryable load errors stop loading at once. The nested Factory creates these sources from
 * media items. Each createPeriod call makes its own data source, extractor and event dispatchers
 * for the requested period id.
 */
package app.playback5

import app.network.RequestDataSourceFactory
import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.common.util.Util
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.source.MediaPeriod
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaExtractor
import com.bitmovin.media3.exoplayer.source.ProgressiveMediaSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.network.HttpRequestType

class PlayerProgressiveMediaSource(
    mediaItem: MediaItem,
    dataSourceFactory: DataSource.Factory,
    progressiveMediaExtractorFactory: ProgressiveMediaExtractor.Factory,
    drmSessionManager: DrmSessionManager,
    loadableLoadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    continueLoadingCheckIntervalBytes: Int,
) : ProgressiveMediaSource(
    mediaItem, dataSourceFactory, progressiveMediaExtractorFactory,
    drmSessionManager, loadableLoadErrorHandlingPolicy, continueLoadingCheckIntervalBytes,
) {

    /**
     * Prefers a data source tagged with the MediaProgressive request type when the factory is a
     * RequestDataSourceFactory. Otherwise, or if that call returns null, a plain data source is
     * created.
     */
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): MediaPeriod {
        val dataSource = (dataSourceFactory as? RequestDataSourceFactory)
            ?.create(HttpRequestType.MediaProgressive)
            ?: dataSourceFactory.createDataSource()

        // Attaches this source's transfer listener, if one is set, to the new data source.
        transferListener?.let(dataSource::addTransferListener)
        val localConfiguration = getLocalConfiguration()
        // The source itself is passed as the period listener. The image duration is converted from
        // milliseconds to microseconds, so 5000 ms becomes 5_000_000 us.
        return ErrorAwareProgressiveMediaSource(
            localConfiguration.uri, dataSource, progressiveMediaExtractorFactory.createProgressiveMediaExtractor(playerId),
            drmSessionManager, createDrmEventDispatcher(id), loadableLoadErrorHandlingPolicy, createEventDispatcher(id), this, allocator, localConfiguration.customCacheKey,
            continueLoadingCheckIntervalBytes, Util.msToUs(localConfiguration.imageDurationMs),
        )
    }

    class Factory(dataSourceFactory: DataSource.Factory) : ProgressiveMediaSource.Factory(dataSourceFactory) {

        override fun createMediaSource(mediaItem: MediaItem): ProgressiveMediaSource {
            // The DRM session manager is looked up for each media item from the factory's
            // provider.
            return PlayerProgressiveMediaSource(
                mediaItem, dataSourceFactory, progressiveMediaExtractorFactory, drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy, continueLoadingCheckIntervalBytes,
            )
        }
    }
}
