// Stands in for media3's SsMediaPeriod: a track group per stream element, a chunk sample stream per selection.
package com.bitmovin.media3.exoplayer.smoothstreaming;

import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.source.SampleStream;
import com.bitmovin.media3.exoplayer.source.SequenceableLoader;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSampleStream;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;
import java.util.ArrayList;
import java.util.List;

public class SsMediaPeriod implements MediaPeriod, SequenceableLoader.Callback<ChunkSampleStream> {
    protected final SsChunkSource.Factory chunkSourceFactory;
    protected final TransferListener transferListener;
    protected final LoaderErrorThrower manifestLoaderErrorThrower;
    protected final DrmSessionManager drmSessionManager;
    protected final DrmSessionEventListener.EventDispatcher drmEventDispatcher;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher;
    protected final Allocator allocator;
    protected final TrackGroupArray trackGroups;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final CmcdConfiguration cmcdConfiguration;
    protected SsManifest manifest;
    private final List<ChunkSampleStream> sampleStreams = new ArrayList<>();
    private SequenceableLoader compositeSequenceableLoader;
    private Callback callback;

    public SsMediaPeriod(SsManifest manifest, SsChunkSource.Factory chunkSourceFactory, TransferListener transferListener,
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, CmcdConfiguration cmcdConfiguration,
            DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher,
            LoaderErrorThrower manifestLoaderErrorThrower, Allocator allocator) {
        this.manifest = manifest;
        this.chunkSourceFactory = chunkSourceFactory;
        this.transferListener = transferListener;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.cmcdConfiguration = cmcdConfiguration;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.mediaSourceEventDispatcher = mediaSourceEventDispatcher;
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.allocator = allocator;
        TrackGroup[] groups = new TrackGroup[manifest.streamElements.length];
        for (int i = 0; i < groups.length; i++) {
            // Formats go into the groups unchanged; media3 first stamps each one with the crypto
            // type the DRM session manager reports and passes text formats through the factory's
            // getOutputTextFormat.
            groups[i] = new TrackGroup(Integer.toString(i), manifest.streamElements[i].formats);
        }
        trackGroups = new TrackGroupArray(groups);
        compositeSequenceableLoader = compositeSequenceableLoaderFactory.create(sampleStreams);
    }

    public void updateManifest(SsManifest manifest) {
        // Media3 also asks the callback to continue loading after it hands on the new manifest;
        // this stub only forwards the manifest.
        this.manifest = manifest;
        for (ChunkSampleStream sampleStream : sampleStreams) {
            ((SsChunkSource) sampleStream.getChunkSource()).updateManifest(manifest);
        }
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        this.callback = callback;
        callback.onPrepared(this);
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        for (int i = 0; i < selections.length; i++) {
            // Only empty slots with a selection get a stream. Unlike media3, a stream whose
            // selection is cleared or may not be retained is neither released nor removed from
            // sampleStreams, and the track selection of a retained stream is not updated.
            if (streams[i] == null && selections[i] != null) {
                ChunkSampleStream stream = buildSampleStream(selections[i], positionUs);
                sampleStreams.add(stream);
                streams[i] = stream;
                streamResetFlags[i] = true;
            }
        }
        compositeSequenceableLoader = compositeSequenceableLoaderFactory.create(sampleStreams);
        return positionUs;
    }

    protected ChunkSampleStream buildSampleStream(ExoTrackSelection selection, long positionUs) {
        int streamElementIndex = trackGroups.indexOf(selection.getTrackGroup());
        SsChunkSource chunkSource = chunkSourceFactory.createChunkSource(manifestLoaderErrorThrower, manifest, streamElementIndex,
                selection, transferListener, cmcdConfiguration);
        return new ChunkSampleStream(manifest.streamElements[streamElementIndex].type, null, null, chunkSource, this, allocator,
                positionUs, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher);
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return compositeSequenceableLoader.continueLoading(positionUs);
    }

    @Override
    public void onContinueLoadingRequested(ChunkSampleStream sampleStream) {
        if (callback != null) {
            callback.onContinueLoadingRequested(this);
        }
    }
}
