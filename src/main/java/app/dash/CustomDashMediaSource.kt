/*
 * Builds the DASH chunk sources that load media segments, passing every argument straight to the
 * library's DefaultDashChunkSource. The nested factory is what the DASH pipeline calls once per
 * chunk source. It makes a fresh DataSource for each call, typed by track when the data source
 * factory supports request types. It attaches the optional transfer listener and hands that data
 * source and the factory's own settings to the new chunk source. The subclass itself adds no
 * behaviour, so segment loading is the library's.
 */
package app.dash

import app.network.RequestDataSourceFactory
import app.request.RequestTypeMapper
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.analytics.PlayerId
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList
import com.bitmovin.media3.exoplayer.dash.DashChunkSource
import com.bitmovin.media3.exoplayer.dash.DefaultDashChunkSource
import com.bitmovin.media3.exoplayer.dash.PlayerEmsgHandler
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.source.chunk.BundledChunkExtractor
import com.bitmovin.media3.exoplayer.source.chunk.ChunkExtractor
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection as TrackSelection
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower as ManifestLoaderErrorThrower

/**
 * [DefaultDashChunkSource] that is created by [DashMediaSourceFactory].
 */
class CustomDashMediaSource(
    chunkExtractorFactory: ChunkExtractor.Factory,
    manifestLoaderErrorThrower: ManifestLoaderErrorThrower,
    manifest: DashManifest,
    baseUrlExclusionList: BaseUrlExclusionList,
    periodIndex: Int,
    adaptationSetIndices: IntArray,
    trackSelection: TrackSelection,
    selectionReason: Int,
    dataSource: DataSource,
    offset: Long,
    flags: Int,
    flag: Boolean,
    closedCaptionFormats: List<Format>,
    chunkSourceFactory: PlayerEmsgHandler.PlayerTrackEmsgHandler?,
    playerId: PlayerId,
    chunkLoadingSource: CmcdConfiguration?,
) : DefaultDashChunkSource(
    chunkExtractorFactory,
    manifestLoaderErrorThrower,
    manifest,
    baseUrlExclusionList,
    periodIndex,
    adaptationSetIndices,
    trackSelection,
    selectionReason,
    dataSource,
    offset,
    flags,
    flag,
    closedCaptionFormats,
    chunkSourceFactory,
    playerId,
    chunkLoadingSource
) {
    /**
     * Holds the settings shared by every chunk source it creates: the data source factory, the
     * chunk extractor factory (the bundled extractor by default) and retryCount (1 by default).
     * Each createDashChunkSource call gets its own data source, so chunk sources never share one.
     */
    class DashMediaSourceFactory(
        private val dataSourceFactory: DataSource.Factory,
        private val chunkExtractorFactory: ChunkExtractor.Factory = BundledChunkExtractor.FACTORY,
        private val retryCount: Int = 1,
    ): DashChunkSource.Factory {

        /**
         * The pipeline supplies all arguments except the chunk extractor factory and retryCount,
         * which come from the constructor. retryCount fills the flags position of the chunk
         * source, so with the defaults that argument is 1.
         */
        override fun createDashChunkSource(
            manifestLoaderErrorThrower: ManifestLoaderErrorThrower,
            manifest: DashManifest,
            baseUrlExclusionList: BaseUrlExclusionList,
            periodIndex: Int,
            adaptationSetIndices: IntArray,
            trackSelection: TrackSelection,
            selectionReason: Int,
            offset: Long,
            flag: Boolean,
            closedCaptionFormats: List<Format>,
            chunkSourceFactory: PlayerEmsgHandler.PlayerTrackEmsgHandler?,
            transferListener: TransferListener?,
            playerId: PlayerId,
            chunkLoadingSource: CmcdConfiguration?
        ): DashChunkSource {
            // request-aware factories get the track type of the chunk source
            var dataSource = if (dataSourceFactory is RequestDataSourceFactory) {
                // The selectionReason argument is handed to RequestTypeMapper.fromTrackType, so
                // that value decides the request type this data source is created with.
                dataSourceFactory.create(RequestTypeMapper.fromTrackType(selectionReason));
            } else {
                // The `!!` turns a null result from a plain factory into an immediate
                // NullPointerException rather than a chunk source without a data source.
                dataSourceFactory.createDataSource()!!;
            }

            // The listener is optional; with null the data source loads without reporting
            // transfers.
            if (transferListener != null) {
                // Added before the chunk source is built, so the listener sees every transfer this
                // data source makes, including the first segment.
                dataSource.addTransferListener(transferListener)
            }

            // use our own Media Source implementation
            return CustomDashMediaSource(
                chunkExtractorFactory,
                manifestLoaderErrorThrower,
                manifest,
                baseUrlExclusionList,
                periodIndex,
                adaptationSetIndices,
                trackSelection,
                selectionReason,
                dataSource,
                offset,
                retryCount,
                flag,
                closedCaptionFormats,
                chunkSourceFactory,
                playerId,
                chunkLoadingSource
            )
        }
    }
}
