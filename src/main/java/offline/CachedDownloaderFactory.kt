package offline

import app.extensions.getThumbnailVtt
import app.extensions.toResolverFunction
import app.hls.HlsMedia
import app.source5.OfflineSource
import c3.v_2
import com.bitmovin.media3.datasource.cache.Cache
import com.bitmovin.media3.exoplayer.offline.DownloadRequest
import thumbnail.cache.ThumbnailCacheTask
import java.util.concurrent.Executor

class CachedDownloaderFactory(
    private val offlineContent: OfflineSource,
    private val cache: Cache,
    private val upstreamDataSourceFactory: com.bitmovin.media3.datasource.a_2.a_3,
    executor: Executor
) : c3.a_2(
    createCacheFactory(offlineContent, cache, upstreamDataSourceFactory),
    executor
) {
    override fun a(request: DownloadRequest): v_2 {
        // WebVTT requests are thumbnail tracks and go to a dedicated cache task instead of the
        // standard media downloader.
        return if (request.c == HlsMedia.Type.WebVtt.mimeType) {
            ThumbnailCacheTask(
                request.b,
                offlineContent.getThumbnailVtt(),
                a
            )
        } else {
            super.a(request)
        }
    }

    companion object {
        /**
         * Creates the cache data source factory; when the content has a resource identifier
         * callback, it is used to build the cache keys.
         */
        private fun createCacheFactory(
            offlineContent: OfflineSource,
            cache: Cache,
            upstreamDataSourceFactory: com.bitmovin.media3.datasource.a_2.a_3
        ): com.bitmovin.media3.datasource.cache.a_2.c_2 {
            val cacheFactory = com.bitmovin.media3.datasource.cache.a_2.c_2()
                .i(cache)
                .m(upstreamDataSourceFactory)

            // Without a callback the factory keeps its default cache keys, so entries are keyed by
            // request URI.
            offlineContent.getCallback()?.let { callback ->
                val customCacheKeyFactory = toResolverFunction(callback)
                // Keys come from the content's callback so cached entries match the keys used at
                // playback; download and playback must resolve keys alike.
                cacheFactory.j { spec -> customCacheKeyFactory(spec) }
            }

            return cacheFactory
        }
    }
}
