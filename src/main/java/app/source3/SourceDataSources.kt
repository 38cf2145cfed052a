/*
 * Applies player and source configuration to data loading. It configures the bandwidth meter, maps
 * a source type to its manifest request type, and can replace the factories in a
 * DataSourceFactoryHolder with cache-backed ones. An offline source gets a cache looked up by its
 * cache directory, with writing enabled and its resource identifier callback used for cache keys.
 * Otherwise a configured exoPlayerCache is used read-only. The public functions only delegate to
 * private ones.
 */
package app.source3

import android.content.Context
import app.network.TrackedBuffer
import app.offline.CacheRegistry
import downloads.toResolverFunction
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.FileDataSource
import com.bitmovin.media3.datasource.cache.Cache
import com.bitmovin.media3.datasource.cache.CacheDataSink
import com.bitmovin.media3.datasource.cache.CacheDataSource
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.offline.OfflineSourceConfig
import com.bitmovin.player.api.offline.ResourceIdentifierCallback
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType

internal object SourceDataSources {
    fun configureDataSources(
        holder: DataSourceFactoryHolder,
        sourceConfig: SourceConfig,
        exoPlayerCache: Cache?,
        context: Context,
    ) {
        mapDataSourceConfig(holder, sourceConfig, exoPlayerCache, context)
    }

    fun configureBandwidthMeter(
        bandwidthMeter: TrackedBuffer,
        playerConfig: PlayerConfig,
    ) {
        applyBandwidthMeterConfig(bandwidthMeter, playerConfig)
    }

    /**
     * Replaces each holder field in place, so anyone holding the same holder sees the cache-backed
     * factories; a null variant factory stays null. keepDownloadLinks is passed through as
     * isPlayingFromCache.
     */
    private fun assignCacheBackedSources(
        holder: DataSourceFactoryHolder,
        cache: Cache,
        resourceIdCallback: ResourceIdentifierCallback? = null,
        keepDownloadLinks: Boolean = false,
    ) {
        holder.manifestDataSourceFactory =
            createCacheDataSourceFactory(holder.manifestDataSourceFactory, cache, resourceIdCallback, keepDownloadLinks)
        holder.variantDataSourceFactory =
            holder.variantDataSourceFactory?.let {
                createCacheDataSourceFactory(it, cache, resourceIdCallback, keepDownloadLinks)
            }
        holder.dataDataSourceFactory =
            createCacheDataSourceFactory(holder.dataDataSourceFactory, cache, resourceIdCallback, keepDownloadLinks)
    }

    private fun createCacheDataSourceFactory(
        upstreamFactory: DataSource.Factory,
        cache: Cache,
        makeSureDownloadLinksStayRight: ResourceIdentifierCallback?,
        isPlayingFromCache: Boolean,
    ): CacheDataSource.Factory {
        // Cache hits are read through a FileDataSource, while misses go to the wrapped upstream
        // factory.
        val cacheDataSourceFactory =
            CacheDataSource.Factory().apply {
                setCache(cache)
                setUpstreamDataSourceFactory(upstreamFactory)
                setCacheReadDataSourceFactory(FileDataSource.Factory())
                // If isPlayingFromCache is true, no cache write sink is set, so the cache is only read from
                if (!isPlayingFromCache) {
                    setCacheWriteDataSinkFactory(CacheDataSink.Factory().setCache(cache))
                }
                // Without a callback, the cache key factory is left at the CacheDataSource
                // default.
                makeSureDownloadLinksStayRight?.let { setCacheKeyFactory(it.toResolverFunction()) }
            }
        return cacheDataSourceFactory
    }

    fun getManifestRequestType(sourceConfig: SourceConfig): HttpRequestType {
        return mapSourceTypeToRequestType(sourceConfig)
    }

    private fun applyBandwidthMeterConfig(
        bandwidthMeter: TrackedBuffer,
        playerConfig: PlayerConfig,
    ) {
        // A missing or negative override falls back to 1_000_000 for setTimestamp: an override of
        // -1 gives 1_000_000, while 500_000 stays 500_000. Likewise, a weight limit of zero or
        // less falls back to 2000 for setPriority.
        val initialEstimate = playerConfig.adaptationConfig.initialBandwidthEstimateOverride?.takeIf { it >= 0 }
        bandwidthMeter.setTimestamp(initialEstimate ?: 1_000_000L)
        bandwidthMeter.setPriority(
            playerConfig.tweaksConfig.bandwidthEstimateWeightLimit
                .takeIf { it > 0 } ?: 2000,
        )
    }

    private fun mapDataSourceConfig(
        holder: DataSourceFactoryHolder,
        sourceConfig: SourceConfig,
        exoPlayerCache: Cache?,
        context: Context,
    ) {
        // An offline config takes precedence even when exoPlayerCache is set; with neither, the
        // holder is left unchanged.
        if (sourceConfig is OfflineSourceConfig) {
            val cache = CacheRegistry.getCache(sourceConfig.cacheDirectory, context)
            assignCacheBackedSources(
                holder,
                cache,
                sourceConfig.resourceIdentifierCallback,
            )
        } else if (exoPlayerCache != null) {
            // keepDownloadLinks = true means no write sink is attached, so this cache is only read
            // from, and misses are fetched upstream without being stored.
            assignCacheBackedSources(holder, exoPlayerCache, keepDownloadLinks = true)
        }
    }

    /**
     * Only the three adaptive types get a manifest-specific request type; progressive falls into
     * the else branch.
     */
    private fun mapSourceTypeToRequestType(sourceConfig: SourceConfig): HttpRequestType =
        when (sourceConfig.type) {
            SourceType.Hls -> HttpRequestType.ManifestHlsMaster
            SourceType.Dash -> HttpRequestType.ManifestDash
            SourceType.Smooth -> HttpRequestType.ManifestSmooth
            else -> HttpRequestType.Unknown
        }
}
