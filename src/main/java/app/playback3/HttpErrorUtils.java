/*
 * Tells whether an IOException is an HTTP invalid-response-code error whose status code appears in
 * a given list.
 */
package app.playback3;

import com.bitmovin.media3.datasource.HttpDataSource;

import java.io.IOException;
import java.util.List;

public abstract class HttpErrorUtils {
    public static final boolean isRetriableError(IOException exception, List responseCodes) {
        return matchesResponseCode(exception, responseCodes);
    }

    private static final boolean matchesResponseCode(IOException exception, List responseCodes) {
        // Non-HTTP exceptions become null, and contains then looks up null, which is false unless
        // the list holds null. For example, a 503 error checked against a list of 500 and 503
        // returns true.
        HttpDataSource.InvalidResponseCodeException invalidResponseCodeException = exception instanceof HttpDataSource.InvalidResponseCodeException ? (HttpDataSource.InvalidResponseCodeException) exception : null;
        return kotlin.collections.CollectionsKt.contains(responseCodes, invalidResponseCodeException != null ? Integer.valueOf(invalidResponseCodeException.responseCode) : null);
    }
}
