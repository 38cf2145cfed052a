/*
 * Builds the media3 media source factories for HLS, DASH, Smooth Streaming and progressive sources
 * from a DataSourceFactoryHolder and the player configuration. The HLS, DASH and progressive
 * factories load media through the holder's data factory. HLS playlists are loaded instead by a
 * custom playlist tracker that uses the manifest and variant factories. Live and tweak settings
 * are read from the player config on each call and applied to the builders. DASH manifest warnings
 * are forwarded as SourceEvent.Warning through the event emitter.
 */
package app.source3

import app.dash.CustomDashMediaSource
import app.dash.CustomDashMediaSource2
import app.events.EventEmitter4
import app.hls.SubtitleUtils
import app.media2.ChunklessHlsMediaSource
import app.media2.TypedDataSourceFactory
import app.playback4.PlayerSettings
import app.playback5.ConfiguredLoaderTrackerFactory
import app.playback5.PlayerProgressiveMediaSource
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.media3.exoplayer.dash.DashMediaSource
import com.bitmovin.media3.exoplayer.hls.DefaultHlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsDataSourceFactory
import com.bitmovin.media3.exoplayer.hls.HlsMediaSource
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaSource
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.live.SourceLiveConfig
import dash.manifest.BitmovinDashManifestParser

internal class MediaSourceFactoryProvider(
    private val configService: PlayerSettings,
    private val liveConfig: SourceLiveConfig,
    private val bitmovinDashMediaSourceTimeDelegate: CustomDashMediaSource2.LiveConfiguration,
    private val loaderFactory: ConfiguredLoaderTrackerFactory,
    private val baseUrlExclusionList: BaseUrlExclusionList,
    private val eventEmitter: EventEmitter4,
) : MediaSourceFactories {
    /**
     * The primary loader wraps the manifest factory and the secondary loader wraps the variant
     * factory. The variant factory is non-null only in holders built for HLS sources, so the !!
     * throws NullPointerException if this runs with a holder built for any other type.
     */
    private fun createPlaylistTracker(
        factoryHolder: DataSourceFactoryHolder,
        hlsDataSourceFactory: HlsDataSourceFactory,
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
        playlistParserFactory: HlsPlaylistParserFactory,
    ): HlsPlaylistTracker {
        val primaryDataSourceFactory = factoryHolder.manifestDataSourceFactory
        val primaryLoader = DefaultHlsDataSourceFactory(primaryDataSourceFactory)
        val secondaryDataSourceFactory = factoryHolder.variantDataSourceFactory
        val secondaryLoader = DefaultHlsDataSourceFactory(secondaryDataSourceFactory!!)
        return app.hls2.HlsPlaylistTracker(
            primaryLoader,
            secondaryLoader,
            loadErrorHandlingPolicy,
            playlistParserFactory,
        )
    }

    /**
     * Passed as a function reference to the DASH manifest parser, so warnings raised while parsing
     * reach listeners as SourceEvent.Warning.
     */
    private fun emitSourceWarning(
        errorCode: SourceWarningCode,
        message: String,
    ) {
        eventEmitter.emit(SourceEvent.Warning(errorCode, message))
    }

    override fun createSmoothMediaSourceFactory(factoryHolder: DataSourceFactoryHolder): SsMediaSource.Factory {
        val factory =
            SourceFactoryHelper.createSmoothFactory(factoryHolder).setCompositeSequenceableLoaderFactory(loaderFactory)
        // A negative liveEdgeOffset leaves the factory's live presentation delay untouched. Zero
        // or more is converted with SubtitleUtils.secondsToMillis and applied.
        configService.playerConfig.liveConfig.liveEdgeOffset.takeIf { liveEdgeOffset -> liveEdgeOffset >= 0.0 }
            ?.let { liveEdgeOffset ->
                factory.setLivePresentationDelayMs(
                    SubtitleUtils.secondsToMillis(liveEdgeOffset),
                )
            }
        return factory
    }

    override fun createHlsMediaSourceFactory(factoryHolder: DataSourceFactoryHolder): HlsMediaSource.Factory {
        // Segments load through the holder's data factory. Playlists go through the tracker built
        // by the lambda below, which captures this holder, so the factory is tied to the holder it
        // was created with.
        val factory =
            ChunklessHlsMediaSource
                .HlsSourceFactory(
                    TypedDataSourceFactory(
                        factoryHolder.dataDataSourceFactory,
                    ),
                ).apply {
                    // Three tweak flags are read here: the emsg assumption feeds setChunkless, the
                    // filetype-extractor flag selects the extractor factory, and the
                    // chunkless-preparation flag is applied on its own.
                    setChunkless(configService.playerConfig.tweaksConfig.assumeEmsgMetadataForHlsChunklessPreparations)
                }
                .setExtractorFactory(
                    SourceFactoryHelper.fileTypeExtractorFallback(
                        configService.playerConfig.tweaksConfig.useFiletypeExtractorFallbackForHls,
                    ),
                )
                .setAllowChunklessPreparation(configService.playerConfig.tweaksConfig.allowChunklessPreparationForHls)
                .setCompositeSequenceableLoaderFactory(loaderFactory)
                .setPlaylistTrackerFactory { hlsDataSourceFactory, loadErrorHandlingPolicy, playlistParserFactory ->
                    createPlaylistTracker(
                        factoryHolder,
                        hlsDataSourceFactory,
                        loadErrorHandlingPolicy,
                        playlistParserFactory,
                    )
                }

        return factory
    }

    override fun createDashMediaSourceFactory(factoryHolder: DataSourceFactoryHolder): DashMediaSource.Factory {
        // A null or negative tweak value yields null, which lets the defaults below apply;
        // otherwise the seconds value is converted to milliseconds and truncated to Int.
        val localDynamicDashWindowUpdateInterval =
            configService.playerConfig.tweaksConfig.localDynamicDashWindowUpdateInterval
                ?.takeIf { it >= 0.0 }
                ?.let { SubtitleUtils.secondsToMillis(it).toInt() }
        val builder =
            SourceFactoryHelper
                .configureDashBuilder(
                    factoryHolder,
                    CustomDashMediaSource.DashMediaSourceFactory(factoryHolder.dataDataSourceFactory),
                ).apply {
                    // With a target latency set, UTC injection is disabled, the startup delay
                    // defaults to 100 and the live edge comes from the time delegate; without one,
                    // the startup delay defaults to 5000. A configured interval overrides either
                    // default, so a null interval with no target latency gives 5000. The fallback
                    // also runs if the let block yields null, since the block's value is
                    // setLiveEdgeProvider's result.
                    liveConfig.targetLatency?.let {
                        setUtcInjectionEnabled(false)
                        setStartupDelayMs(
                            localDynamicDashWindowUpdateInterval ?: 100,
                        )
                        setLiveEdgeProvider(bitmovinDashMediaSourceTimeDelegate)
                    } ?: setStartupDelayMs(localDynamicDashWindowUpdateInterval ?: 5000)

                    setManifestParser(
                        BitmovinDashManifestParser(
                            ::emitSourceWarning,
                        ),
                    )
                    // The same loader factory and exclusion list instance are handed to every DASH
                    // factory this provider creates.
                    setCompositeSequenceableLoaderFactory(loaderFactory)
                    setTrackSelector(baseUrlExclusionList)
                }
        return builder
    }

    /**
     * Progressive media loads only through the holder's data factory; the manifest and variant
     * factories are not used.
     */
    override fun createProgressiveFactory(
        factoryHolder: DataSourceFactoryHolder,
    ): PlayerProgressiveMediaSource.Factory = PlayerProgressiveMediaSource.Factory(factoryHolder.dataDataSourceFactory)
}
