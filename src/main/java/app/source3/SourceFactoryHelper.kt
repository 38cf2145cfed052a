/*
 * Creates the project's Smooth Streaming and DASH media source factories from a source's
 * DataSourceFactoryHolder and supplies the HLS extractor factory. Each call builds a new factory
 * and nothing is cached, so two calls with the same holder give separate factories that share its
 * data source factories.
 */
package app.source3

import app.dash.CustomDashMediaSource2
import com.bitmovin.media3.exoplayer.dash.DashChunkSource
import com.bitmovin.media3.exoplayer.hls.HlsExtractorFactory
import smoothstreaming.SmoothStreamingChunkSourceFactory
import smoothstreaming.SmoothStreamingMediaSource

/** The project's Smooth and DASH source factories on a source's data source factories. */
internal object SourceFactoryHelper {
    /** Chunks load through the data factory, the manifest through the manifest factory. */
    fun createSmoothFactory(factoryHolder: DataSourceFactoryHolder) =
        SmoothStreamingMediaSource.SmoothStreamingMediaSourceFactory(
            SmoothStreamingChunkSourceFactory(factoryHolder.dataDataSourceFactory),
            factoryHolder.manifestDataSourceFactory,
        )

    /**
     * The HLS extractor factory. The file-type sniffing fallback (app/media2's ExtractorSniffingFactory)
     * is not built, so the default factory serves either way.
     */
    @Suppress("UNUSED_PARAMETER")
    fun fileTypeExtractorFallback(useFallback: Boolean): HlsExtractorFactory = HlsExtractorFactory.DEFAULT

    /**
     * The DASH factory takes the given chunk source factory for segments and the holder's manifest
     * data source factory for the manifest.
     */
    fun configureDashBuilder(
        factoryHolder: DataSourceFactoryHolder,
        chunkSourceFactory: DashChunkSource.Factory,
    ) = CustomDashMediaSource2.CustomDashFactory(chunkSourceFactory, factoryHolder.manifestDataSourceFactory)
}
