// Stands in for media3's HlsSampleStreamWrapper (plain: keeps its track type and chunk source).
package com.bitmovin.media3.exoplayer.hls;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.source.SequenceableLoader;
import com.bitmovin.media3.exoplayer.source.chunk.Chunk;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import java.io.IOException;
import java.util.Map;

public class HlsSampleStreamWrapper implements Loader.Callback<Chunk>, SequenceableLoader {
    public interface Callback extends SequenceableLoader.Callback<HlsSampleStreamWrapper> {
    }

    public final String uid;
    public final int trackType;
    public final HlsChunkSource chunkSource;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;

    public HlsSampleStreamWrapper(String uid, int trackType, Callback callback, HlsChunkSource chunkSource,
            Map<String, ?> overridingDrmInitData, Allocator allocator, long positionUs, Format muxedAudioFormat,
            DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher,
            int metadataType) {
        this.uid = uid;
        this.trackType = trackType;
        this.chunkSource = chunkSource;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        // This always returns false, so no chunk is ever requested, unlike media3, where this call
        // starts the next chunk load.
        return false;
    }

    @Override
    public void onLoadCompleted(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs) {}

    @Override
    public Loader.LoadErrorAction onLoadError(Chunk loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount) {
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(error, errorCount));
        return retryDelayMs == C.TIME_UNSET ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
    }
}
