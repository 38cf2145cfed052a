/*
 * Changes how the SmoothStreaming media period builds sample streams, so that each selected track
 * group is read through a NoRetryChunkStream instead of a plain ChunkSampleStream. The constructor
 * forwards all arguments unchanged to SsMediaPeriod, which otherwise keeps its behaviour. Each
 * buildSampleStream call finds the selection's group index and asks the chunk source factory for a
 * chunk source. It then wraps that source together with this period, the allocator, the DRM
 * objects, the error policy and the dispatcher.
 */
package smoothstreaming

import chunk.NoRetryChunkStream

import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager
import com.bitmovin.media3.exoplayer.smoothstreaming.SsChunkSource
import com.bitmovin.media3.exoplayer.smoothstreaming.SsMediaPeriod
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSampleStream
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection
import com.bitmovin.media3.exoplayer.upstream.Allocator
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower

class SmoothStreamingPeriod(
    manifest: SsManifest,
    chunkSourceFactory: SsChunkSource.Factory,
    transferListener: TransferListener?,
    compositeSequenceableLoaderFactory: CompositeSequenceableLoaderFactory,
    eventListener: CmcdConfiguration?,
    drmSessionManager: DrmSessionManager,
    drmEventDispatcher: DrmSessionEventListener.EventDispatcher,
    loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    mediaSourceEventDispatcher: MediaSourceEventListener.EventDispatcher,
    manifestLoaderErrorThrower: LoaderErrorThrower,
    allocator: Allocator)
    : SsMediaPeriod(manifest, chunkSourceFactory, transferListener, compositeSequenceableLoaderFactory, eventListener, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, manifestLoaderErrorThrower, allocator) {

    override fun buildSampleStream(selection: ExoTrackSelection, positionUs: Long): ChunkSampleStream {
        // The same index picks the period for the chunk source and the manifest stream element, so
        // trackGroups must follow the order of manifest.streamElements. indexOf gives -1 when the
        // group is absent.
        val trackGroupIndex = trackGroups.indexOf(selection.trackGroup)
        // The chunk source is made through the chunk source factory with the manifest error
        // thrower, manifest, group index, selection, transfer listener and CMCD configuration.
        val chunkSource = chunkSourceFactory.createChunkSource(
            manifestLoaderErrorThrower,
            manifest,
            trackGroupIndex,
            selection,
            transferListener,
            cmcdConfiguration
        )
        // The track type comes from the stream element at the same trackGroupIndex, and positionUs
        // is handed on unchanged as the stream's start position.
        return NoRetryChunkStream(
            manifest.streamElements[trackGroupIndex].type,
            null,
            null,
            chunkSource,
            this,
            allocator,
            positionUs,
            drmSessionManager,
            drmEventDispatcher,
            loadErrorHandlingPolicy,
            mediaSourceEventDispatcher
        )
    }
}
