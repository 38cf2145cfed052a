/*
 * Extends the SmoothStreaming media source so that manifest load errors which LoadErrors classes
 * as non-retryable fail at once, and so that each created period is a SmoothStreamingPeriod. The
 * constructor passes every argument unchanged to SsMediaSource. The nested factory mirrors the
 * base factory's createMediaSource but builds this subclass, choosing a manifest parser, a CMCD
 * configuration and a DRM session manager for each media item. createPeriod then draws on the
 * source's chunk source factory, transfer listener and per-period dispatchers.
 */
package smoothstreaming

import app.errors.LoadErrors

import com.bitmovin.media3.common.MediaItem
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.offline.FilteringManifestParser
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaSource
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifestParser
import com.bitmovin.media3.exoplayer.smoothstreaming.SsChunkSource
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.MediaSource
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.Loader
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable

import java.io.IOException

class SmoothStreamingMediaSource(
    mediaItem: MediaItem,
    manifest: SsManifest?,
    dataSourceFactory: DataSource.Factory?,
    manifestParserFactory: ParsingLoadable.Parser<out SsManifest>?,
    chunkSourceFactory: SsChunkSource.Factory,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    eventListener: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    livePresentationDelayMs: Long)
    : SsMediaSource(
        mediaItem,
        manifest,
        dataSourceFactory,
        manifestParserFactory,
        chunkSourceFactory,
        compositeSequenceableLoaderFactory,
        eventListener,
        drmSessionManager,
        loadErrorHandlingPolicy,
        livePresentationDelayMs) {

    override fun onLoadError(loadable: ParsingLoadable<SsManifest>, elapsedRealtimeMs: Long, loadDurationMs: Long, error: IOException, errorCount: Int): Loader.LoadErrorAction {
        // Non-retryable errors end manifest loading at once with DONT_RETRY_FATAL instead of going through
        // the usual retry policy.
        return if (LoadErrors.isNonRetryable(error)) {
            Loader.DONT_RETRY_FATAL
        }
        else {
            // Other errors go to the superclass policy, which uses errorCount and the timing
            // values to decide whether and when to retry.
            super.onLoadError(loadable, elapsedRealtimeMs, loadDurationMs, error, errorCount)
        }
    }

    /**
     * Each period gets DRM and media event dispatchers built for its own id, and shares the
     * source's current manifest, chunk source factory and error policy.
     */
    override fun createPeriod(id: MediaSource.MediaPeriodId, allocator: Allocator, startPositionUs: Long): SmoothStreamingPeriod {
        val chunkSourceFactory = this.chunkSourceFactory
        // Each new period is added to mediaPeriods before
        // being returned.
        return SmoothStreamingPeriod(manifest, chunkSourceFactory, mediaTransferListener, compositeSequenceableLoaderFactory, cmcdConfiguration, drmSessionManager, createDrmEventDispatcher(id), loadErrorHandlingPolicy, createEventDispatcher(id), manifestLoaderErrorThrower, allocator).apply {
            // The qualified this is needed because inside apply, this is the new period. Adding it
            // to mediaPeriods lets the base source update it with new manifests and remove it when
            // it is released.
            this@SmoothStreamingMediaSource.mediaPeriods.add(this)
        }
    }

    /**
     * Factory that builds SmoothStreamingMediaSource instead of the base source, while keeping the
     * settings held by SsMediaSource.Factory.
     */
    class SmoothStreamingMediaSourceFactory(
        chunkSourceFactory: SsChunkSource.Factory,
        dataSourceFactory: DataSource.Factory?)
        : SsMediaSource.Factory(chunkSourceFactory, dataSourceFactory) {

        override fun createMediaSource(mediaItem: MediaItem): SsMediaSource {
            // checkNotNull throws IllegalStateException when the media item has no local
            // configuration, because the stream keys are read from it.
            val localConfiguration = checkNotNull(mediaItem.localConfiguration)
            val streamKeys = localConfiguration.streamKeys
            var manifestParserFactory = manifestParser
            // A parser set on the factory is used as is, without stream-key filtering. Only the
            // default SsManifestParser is wrapped, and only when keys exist. For example, two
            // stream keys and no custom parser give FilteringManifestParser(SsManifestParser(),
            // keys).
            if (manifestParserFactory == null) {
                manifestParserFactory = SsManifestParser()
                if (streamKeys.isNotEmpty()) {
                    manifestParserFactory = FilteringManifestParser(manifestParserFactory, streamKeys)
                }
            }
            // Lets the CMCD factory see the media item before the source is created, if one is set.
            val cmcdConfiguration = cmcdConfigurationFactory?.createCmcdConfiguration(mediaItem)
            // No preloaded manifest is passed, so the manifest is always
            // loaded through the parser factory.
            return SmoothStreamingMediaSource(
                mediaItem,
                null,
                manifestDataSourceFactory,
                manifestParserFactory,
                chunkSourceFactory,
                compositeSequenceableLoaderFactory,
                cmcdConfiguration,
                drmSessionManagerProvider.get(mediaItem),
                loadErrorHandlingPolicy,
                livePresentationDelayMs
            )
        }
    }
}
