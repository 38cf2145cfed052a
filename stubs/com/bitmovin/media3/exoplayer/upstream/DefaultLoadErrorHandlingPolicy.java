// Stands in for media3's DefaultLoadErrorHandlingPolicy: parse, missing-file and unexpected (not I/O) errors
// of a load are not retried; others after a growing delay, at least three times.
package com.bitmovin.media3.exoplayer.upstream;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.ParserException;
import java.io.FileNotFoundException;

public class DefaultLoadErrorHandlingPolicy implements LoadErrorHandlingPolicy {
    public static final int DEFAULT_MIN_LOADABLE_RETRY_COUNT = 3;

    @Override
    public long getRetryDelayMsFor(LoadErrorInfo loadErrorInfo) {
        Throwable exception = loadErrorInfo.exception;
        if (exception instanceof FileNotFoundException || exception instanceof ParserException
                || exception instanceof Loader.UnexpectedLoaderException) {
            // Only these three are not retried. Media3 also skips cleartext-denied and
            // out-of-range-position errors.
            return C.TIME_UNSET;
        }
        return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5000);
    }

    /** Whether a failed load may fall back to another location or track: some HTTP response codes. */
    protected boolean isEligibleForFallback(java.io.IOException exception) {
        if (!(exception instanceof com.bitmovin.media3.datasource.HttpDataSource.InvalidResponseCodeException)) {
            return false;
        }
        int code = ((com.bitmovin.media3.datasource.HttpDataSource.InvalidResponseCodeException) exception).responseCode;
        return code == 403 || code == 404 || code == 410 || code == 416 || code == 500 || code == 503;
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        // dataType is ignored, unlike media3, which allows six retries for progressive live media.
        return DEFAULT_MIN_LOADABLE_RETRY_COUNT;
    }
}
