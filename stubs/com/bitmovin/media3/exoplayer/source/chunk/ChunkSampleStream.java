// Stands in for media3's ChunkSampleStream: asks its chunk source for the next chunk and loads it
// through its loader, with load errors going through onLoadError; a loaded media chunk of a new format
// is reported downstream; a seek drops the queued chunks. Plain otherwise: no samples are kept.
package com.bitmovin.media3.exoplayer.source.chunk;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.source.SampleStream;
import com.bitmovin.media3.exoplayer.source.SequenceableLoader;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChunkSampleStream implements SampleStream, SequenceableLoader, Loader.Callback<Chunk> {
    public final int primaryTrackType;
    private final ChunkSource chunkSource;
    private final SequenceableLoader.Callback<ChunkSampleStream> callback;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final Loader loader = new Loader();
    private final List<MediaChunk> mediaChunks = new ArrayList<>();
    private boolean loadingFinished;
    private final MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher;
    private Format downstreamFormat;

    public ChunkSampleStream(int primaryTrackType, int[] embeddedTrackTypes, Format[] embeddedTrackFormats, ChunkSource chunkSource,
            SequenceableLoader.Callback<ChunkSampleStream> callback, Allocator allocator, long positionUs, DrmSessionManager drmSessionManager,
            DrmSessionEventListener.EventDispatcher drmEventDispatcher, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher) {
        this.primaryTrackType = primaryTrackType;
        this.chunkSource = chunkSource;
        this.callback = callback;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.mediaSourceEventDispatcher = mediaSourceEventDispatcher;
    }

    public ChunkSource getChunkSource() {
        return chunkSource;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        if (loadingFinished || loader.isLoading() || loader.hasFatalError()) {
            return false;
        }
        long loadPositionUs = mediaChunks.isEmpty() ? positionUs : mediaChunks.get(mediaChunks.size() - 1).endTimeUs;
        ChunkHolder holder = new ChunkHolder();
        chunkSource.getNextChunk(positionUs, loadPositionUs, mediaChunks, holder);
        loadingFinished = holder.endOfStream;
        if (holder.chunk == null) {
            return false;
        }
        if (holder.chunk instanceof MediaChunk) {
            mediaChunks.add((MediaChunk) holder.chunk);
        }
        loader.startLoading(holder.chunk, this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(holder.chunk.type));
        return true;
    }

    /** Drops the chunks queued: the next load starts at the chunk source's segment for the position. */
    public void seekToUs(long positionUs) {
        mediaChunks.clear();
        loadingFinished = false;
    }

    @Override
    public void maybeThrowError() throws IOException {
        // media3 also rethrows the chunk source's own error when the loader has none.
        loader.maybeThrowError();
    }

    @Override
    public void onLoadCompleted(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs) {
        chunkSource.onChunkLoadCompleted(loadable);
        if (mediaSourceEventDispatcher != null && loadable instanceof MediaChunk && !loadable.trackFormat.equals(downstreamFormat)) {
            downstreamFormat = loadable.trackFormat;
            mediaSourceEventDispatcher.downstreamFormatChanged(primaryTrackType, downstreamFormat, 0, null, loadable.startTimeUs);
        }
        callback.onContinueLoadingRequested(this);
    }

    @Override
    public Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        // The chunk source is not asked first; media3 lets its chunk source handle the error, for
        // example by excluding the track, before it applies the policy's retry delay.
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(error, errorCount));
        Loader.LoadErrorAction action = retryDelayMs != C.TIME_UNSET ? Loader.createRetryAction(false, retryDelayMs) : Loader.DONT_RETRY_FATAL;
        if (!action.isRetry()) {
            mediaChunks.remove(loadable);
        }
        return action;
    }

    @Override
    public long getBufferedPositionUs() {
        if (loadingFinished) {
            return com.bitmovin.media3.common.C.TIME_END_OF_SOURCE;
        }
        // The last queued chunk's end counts as buffered even while that chunk is still loading;
        // media3 reports the largest sample time held in its sample queues.
        return mediaChunks.isEmpty() ? 0 : mediaChunks.get(mediaChunks.size() - 1).endTimeUs;
    }
}
