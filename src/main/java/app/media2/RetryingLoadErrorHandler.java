/*
 * An HLS sample stream wrapper that stops retrying load errors that LoadErrors classifies as
 * non-retryable. The constructor forwards every argument unchanged to HlsSampleStreamWrapper, so
 * construction and all other behaviour remain the parent's; only onLoadError is overridden. When a
 * chunk load fails, the override checks the IOException first. It then either returns
 * DONT_RETRY_FATAL at once or defers to the parent's decision, passing the same chunk, timings and
 * error count.
 */
package app.media2;

import app.errors.LoadErrors;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.hls.HlsChunkSource;
import com.bitmovin.media3.exoplayer.hls.HlsSampleStreamWrapper;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.source.chunk.Chunk;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;

import java.io.IOException;
import java.util.Map;

public class RetryingLoadErrorHandler extends HlsSampleStreamWrapper {
    public RetryingLoadErrorHandler(
            String id,
            int runtimeId,
            HlsSampleStreamWrapper.Callback callbackId,
            HlsChunkSource initializationOptions,
            Map<String, ?> callStatistics,
            Allocator allocator,
            long parentId,
            Format trackInfo,
            DrmSessionManager drmSessionManager,
            DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            LoadErrorHandlingPolicy loadErrorHandler,
            MediaSourceEventListener.EventDispatcher eventDispatcher,
            int memberId) {
        // This is a positional pass-through: each parameter lands in the same slot of the parent
        // constructor, so reordering parameters here changes what the parent receives.
        super(id, runtimeId, callbackId, initializationOptions,
                callStatistics, allocator, parentId,
                trackInfo, drmSessionManager, drmEventDispatcher,
                loadErrorHandler, eventDispatcher, memberId);
    }

    // Errors matched by LoadErrors get DONT_RETRY_FATAL instead of the default handling.
    @Override
    public Loader.LoadErrorAction onLoadError(Chunk loadEventInfo, long elapsedDelayMs, long loadDurationMs, IOException error, int errorCount) {
        // DONT_RETRY_FATAL ends retries on the first such error regardless of errorCount, while all other
        // errors keep the parent's retry policy and delay.
        return LoadErrors.isNonRetryable(error) ? Loader.DONT_RETRY_FATAL : super.onLoadError(loadEventInfo, elapsedDelayMs, loadDurationMs, error, errorCount);
    }
}
