/*
 * Builds the set of data source factories a source loads through, one set per request kind. A
 * single DataSourceFactory is given the user agent, the shared bandwidth meter and a warning
 * callback. It is then wrapped three times over: in a NetworkDataSourceFactory tagged with a
 * request type, in createRequestLoader, and in ContextDataSourceFactory. The manifest chain uses
 * the type derived from the source type and the data chain uses Unknown; only HLS sources get a
 * variant chain, tagged ManifestHlsVariant. The finished holder goes through
 * SourceDataSources.configureDataSources, which may replace its factories with cache-backed ones
 * before it is returned.
 */
package app.source3

import android.content.Context
import app.resourceids.StringIds
import app.network.CacheDataSourceFactory
import app.network.ContextDataSourceFactory
import app.network.DataSourceFactory
import app.network.MonitoredDataSource
import app.network.NetworkDataSourceFactory
import app.network.TrackedBuffer
import app.playback4.PlayerSettings
import app.playback4.PlayerSource
import app.util.wrapEventEmitter
import com.bitmovin.media3.common.util.Util
import com.bitmovin.media3.datasource.HttpDataSource
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import com.bitmovin.player.api.source.SourceType

/**
 * A factory responsible for creating [com.bitmovin.media3.datasource.DataSource.Factory] instances.
 * The data source factories are created per request type, so the source is mapped
 * into the correct [HttpRequestType].
 */
internal class DataSourceFactoryProviderImpl(
    private val context: Context,
    private val configService: PlayerSettings,
    private val bandwidthMeter: TrackedBuffer,
) : AdBuffetFallback {
    /**
     * The bandwidth meter is configured from the player config before any chain is built, so every
     * chain receives the meter with its settings already applied.
     */
    override fun createDataSourceFactoryHolder(source: PlayerSource): DataSourceFactoryHolder {
        val config = configService.playerConfig
        SourceDataSources.configureBandwidthMeter(bandwidthMeter, config)

        val userAgent = Util.getUserAgent(context, context.getString(StringIds.applicationName))
        // Every chain reports warnings through this one lambda, so all of them surface as
        // SourceEvent.Warning on the same source's mediaInfo.
        val emit: (SourceWarningCode, String) -> Unit =
            { code, message ->
                source.mediaInfo.emit(SourceEvent.Warning(code, message))
            }
        // One underlying factory is shared by all three chains; only the request type each
        // NetworkDataSourceFactory carries tells their requests apart.
        val dataSourceFactory =
            DataSourceFactory(
                userAgent,
                bandwidthMeter,
                8000,
                8000,
                false,
                true,
                emit,
            )
        // HLS maps to ManifestHlsMaster, DASH to ManifestDash, Smooth to ManifestSmooth, and
        // anything else, progressive included, to Unknown.
        val mainRequestType = SourceDataSources.getManifestRequestType(source.config)
        val adBuffetAdjustedDataSourceFactory =
            createRequestLoader(
                mainRequestType,
                NetworkDataSourceFactory(
                    mainRequestType,
                    dataSourceFactory,
                    config.networkConfig,
                    emit,
                ),
                wrapEventEmitter(source.mediaInfo),
            )
        val manifestDataSourceFactory =
            ContextDataSourceFactory(
                context,
                bandwidthMeter,
                adBuffetAdjustedDataSourceFactory,
            )

        // Create a separate data source factory for non-manifest requests, ie. segments and subtitles.
        val realDataSourceRequestType = HttpRequestType.Unknown
        val dataDataSourceFactory =
            ContextDataSourceFactory(
                context,
                bandwidthMeter,
                createRequestLoader(
                    realDataSourceRequestType,
                    NetworkDataSourceFactory(
                        realDataSourceRequestType,
                        dataSourceFactory,
                        config.networkConfig,
                        emit,
                    ),
                    wrapEventEmitter(source.mediaInfo),
                ),
            )
        val variantSourceRequestType = HttpRequestType.ManifestHlsVariant
        // Null for every non-HLS type; MediaSourceFactoryProvider's playlist tracker dereferences
        // this field with !!, and that tracker is only built by the HLS factory.
        val variantDataSourceFactory =
            when (source.config.type) {
                SourceType.Hls -> ContextDataSourceFactory(
                    context,
                    bandwidthMeter,
                    createRequestLoader(
                        variantSourceRequestType,
                        NetworkDataSourceFactory(
                            variantSourceRequestType,
                            dataSourceFactory,
                            config.networkConfig,
                            emit,
                        ),
                        wrapEventEmitter(source.mediaInfo)
                    )
                )
                else -> null
            }

        val dataSourceFactoryHolder =
            DataSourceFactoryHolder(
                manifestDataSourceFactory,
                dataDataSourceFactory,
                variantDataSourceFactory,
            )

        val exoPlayerCache = config.tweaksConfig.exoPlayerCache
        // Must run after the holder exists and before it is returned. For offline sources, or when
        // a cache is configured, it swaps each factory in place for a cache-backed wrapper, so the
        // caller receives the replaced factories.
        SourceDataSources.configureDataSources(dataSourceFactoryHolder, source.config, exoPlayerCache, context)

        return dataSourceFactoryHolder
    }

    /**
     * Wraps an HTTP factory in CacheDataSourceFactory together with its request type and the
     * transfer listener built from the source's mediaInfo; all three chains go through it.
     */
    fun createRequestLoader(
        httpRequestType: HttpRequestType,
        customizableDataSourceFactory: HttpDataSource.Factory,
        metricCallback: MonitoredDataSource.TransferListener,
    ) = CacheDataSourceFactory(httpRequestType, customizableDataSourceFactory, metricCallback)
}
