// Stands in for media3's Loader. Loads run on the calling thread, and a retry starts at once,
// up to the loadable's minimum retry count; the last error is kept for maybeThrowError. Any other
// exception of a load is wrapped in an UnexpectedLoaderException and takes the same error path.
package com.bitmovin.media3.exoplayer.upstream;

import android.os.SystemClock;
import java.io.IOException;

public final class Loader implements LoaderErrorThrower {
    public interface Loadable {
        void load() throws IOException;
    }

    public interface Callback<T extends Loadable> {
        void onLoadCompleted(T loadable, long elapsedRealtimeMs, long loadDurationMs);

        LoadErrorAction onLoadError(T loadable, long elapsedRealtimeMs, long loadDurationMs, IOException error, int errorCount);
    }

    public static final class LoadErrorAction {
        private final boolean retry;
        private final boolean fatal;
        public final long retryDelayMs;

        private LoadErrorAction(boolean retry, boolean fatal, long retryDelayMs) {
            this.retry = retry;
            this.fatal = fatal;
            this.retryDelayMs = retryDelayMs;
        }

        public boolean isRetry() {
            return retry;
        }
    }

    public static final class UnexpectedLoaderException extends IOException {
        public UnexpectedLoaderException(Throwable cause) {
            super("Unexpected " + cause.getClass().getSimpleName() + ": " + cause.getMessage(), cause);
        }
    }

    public static final LoadErrorAction RETRY = new LoadErrorAction(true, false, 0);
    public static final LoadErrorAction DONT_RETRY = new LoadErrorAction(false, false, 0);
    public static final LoadErrorAction DONT_RETRY_FATAL = new LoadErrorAction(false, true, 0);

    private IOException fatalError;
    private boolean loading;

    /**
     * The resetErrorCount argument is ignored here, while in media3 a retry action created with it
     * resets the error count.
     */
    public static LoadErrorAction createRetryAction(boolean resetErrorCount, long retryDelayMs) {
        return new LoadErrorAction(true, false, retryDelayMs);
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasFatalError() {
        return fatalError != null;
    }

    /**
     * Runs the load and all its retries on the calling thread before returning, unlike media3,
     * which loads on a background thread and reports back on the caller's Looper; retryDelayMs is
     * ignored here.
     */
    public <T extends Loadable> long startLoading(T loadable, Callback<T> callback, int defaultMinRetryCount) {
        long startMs = SystemClock.elapsedRealtime();
        int errorCount = 0;
        loading = true;
        try {
            while (true) {
                try {
                    try {
                        loadable.load();
                    } catch (Exception e) {
                        throw e instanceof IOException ? (IOException) e : new UnexpectedLoaderException(e);
                    }
                    long nowMs = SystemClock.elapsedRealtime();
                    loading = false;
                    callback.onLoadCompleted(loadable, nowMs, nowMs - startMs);
                    return startMs;
                } catch (IOException error) {
                    long nowMs = SystemClock.elapsedRealtime();
                    LoadErrorAction action = callback.onLoadError(loadable, nowMs, nowMs - startMs, error, ++errorCount);
                    if (action.fatal || (action.retry && errorCount > defaultMinRetryCount)) {
                        fatalError = error;
                    }
                    if (!action.retry || fatalError != null) {
                        return startMs;
                    }
                }
            }
        } finally {
            loading = false;
        }
    }

    @Override
    public void maybeThrowError() throws IOException {
        if (fatalError != null) {
            throw fatalError;
        }
    }
}
