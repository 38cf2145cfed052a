package app.media2;

import app.errors.LoadErrorUtils;

import com.bitmovin.media3.exoplayer.drm.i_2;
import com.bitmovin.media3.exoplayer.upstream.Loader;

import g2.v_2;

import java.io.IOException;
import java.util.Map;

import w2.s_2;

/**
 * Sample queue that stops retrying loads for errors classed as non-retriable.
 */
public class RetryingLoadErrorHandler extends s_2 {
    public RetryingLoadErrorHandler(
            String id,
            int runtimeId,
            s_2.b_2 callbackId,
            w2.f_2 initializationOptions,
            Map callStatistics,
            k3.b_2 allocator,
            long parentId,
            v_2 trackInfo,
            i_2 drmSessionManager,
            com.bitmovin.media3.exoplayer.drm.h_2.a_2 drmEventDispatcher,
            com.bitmovin.media3.exoplayer.upstream.b_2 loadErrorHandler,
            com.bitmovin.media3.exoplayer.source.s_2.a_2 eventDispatcher,
            int memberId) {
        super(id, runtimeId, callbackId, initializationOptions,
                callStatistics, allocator, parentId,
                trackInfo, drmSessionManager, drmEventDispatcher,
                loadErrorHandler, eventDispatcher, memberId);
    }

    // Errors matched by LoadErrorUtils get Loader.e instead of the default handling.
    @Override
    public Loader.c_2 v(h3.e_2 loadEventInfo, long elapsedDelayMs, long loadDurationMs, IOException error, int errorCount) {
        // Loader.e ends retries on the first such error regardless of errorCount, while all other
        // errors keep the parent's retry policy and delay.
        return LoadErrorUtils.isNonRetriableError(error) ? Loader.e : super.v(loadEventInfo, elapsedDelayMs, loadDurationMs, error, errorCount);
    }
}
