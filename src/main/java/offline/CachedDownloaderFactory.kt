/*
 * Builds the downloaders for offline content: WebVTT thumbnail requests go to a thumbnail cache
 * task, and every other request goes to the default Media3 downloader factory. Both paths share
 * one CacheDataSource.Factory, which takes its cache keys from the content's resolver callback
 * when there is one.
 */
package offline

import downloads.thumbnailVtt
import downloads.toResolverFunction
import app.hls.StreamFormat
import app.source5.OfflineSource
import com.bitmovin.media3.exoplayer.offline.Downloader
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.cache.CacheDataSource
import com.bitmovin.media3.datasource.cache.Cache
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import thumbnail.cache.ThumbnailCacheTask
import java.util.concurrent.Executor

/**
 * The cache factory must exist before the superclass is built, so the constructor hands
 * offlineContent, cache and the upstream factory to the companion helper instead of using instance
 * members.
 */
class CachedDownloaderFactory(
    private val offlineContent: OfflineSource,
    private val cache: Cache,
    private val upstreamDataSourceFactory: DataSource.Factory,
    executor: Executor
) : com.bitmovin.media3.exoplayer.offline.DefaultDownloaderFactory(
    createCacheFactory(offlineContent, cache, upstreamDataSourceFactory),
    executor
) {
    override fun createDownloader(request: DownloadRequest): Downloader {
        // Requests are told apart only by MIME type; for a WebVTT request, its URI and the
        // content's thumbnail VTT go to ThumbnailCacheTask with the inherited
        // cacheDataSourceFactory.
        return if (request.mimeType == StreamFormat.TextFormat.WebVtt.mimeType) {
            ThumbnailCacheTask(
                request.uri,
                offlineContent.thumbnailVtt,
                cacheDataSourceFactory
            )
        } else {
            super.createDownloader(request)
        }
    }

    /**
     * The helper lives in the companion because superclass constructor arguments are evaluated
     * before the instance exists.
     */
    companion object {
        /**
         * Creates the cache data source factory; when the content has a resource identifier
         * callback, it is used to build the cache keys.
         */
        private fun createCacheFactory(
            offlineContent: OfflineSource,
            cache: Cache,
            upstreamDataSourceFactory: DataSource.Factory
        ): CacheDataSource.Factory {
            val cacheFactory = CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamDataSourceFactory)

            // Without a callback no key factory is set, so CacheDataSource keeps its default keys.
            offlineContent.callback?.let { callback ->
                val customCacheKeyFactory = callback.toResolverFunction()
                cacheFactory.setCacheKeyFactory { spec -> customCacheKeyFactory(spec) }
            }

            return cacheFactory
        }
    }
}
