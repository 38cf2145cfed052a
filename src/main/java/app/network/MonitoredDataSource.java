/*
 * Wraps an HTTP data source to record one TransferStats per open. The record gets the start time
 * and URL at open, the final URL and response code on success, a byte count on each read, and the
 * end time at close, when it is handed to the optional listener. Any failure in open, read or
 * close marks the stats as not succeeded and is rethrown unchanged. open must run before read or
 * close, since both use the stats it creates.
 */
package app.network;

import android.net.Uri;

import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.player.api.network.HttpRequestType;

import java.util.Map;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MonitoredDataSource implements HttpDataSource {

    private static final Logger log = LoggerFactory.getLogger(MonitoredDataSource.class);
    private final HttpDataSource upstream;
    /**
     * Optional; a null listener means stats are collected but never delivered.
     */
    private TransferListener listener;
    private TransferStats currentStats;
    private final HttpRequestType requestType;

    public MonitoredDataSource(HttpRequestType httpRequestType, HttpDataSource httpDataSource, TransferListener transferListener) {
        this.requestType = httpRequestType;
        this.upstream = httpDataSource;
        this.listener = transferListener;
    }

    @Override // com.bitmovin.media3.datasource.HttpDataSource
    public long open(DataSpec dataSpec) {
        try {
            // Created before the upstream open, so a failed open still yields a record with its
            // start time and URL.
            currentStats = new TransferStats(requestType, dataSpec.uri.toString(), System.currentTimeMillis());
            try {
                // Lets the compiler accept the checked exception catch below
                if (false) {
                    throw (HttpDataSource.InvalidResponseCodeException) null;
                }
                long length = upstream.open(dataSpec);
                currentStats.setResponseUrl(upstream.getUri().toString());
                // A negative code from upstream is stored as 0.
                currentStats.setResponseCode(Math.max(0, upstream.getResponseCode()));
                return length;
            } catch (HttpDataSource.InvalidResponseCodeException e) {
                currentStats.setSucceeded(false);
                // An error status keeps its code from the exception, since the success path is
                // never reached.
                currentStats.setResponseCode(e.responseCode);
                throw e;
            } catch (Exception e2) {
                currentStats.setSucceeded(false);
                throw e2;
            }
        } catch (Throwable th) {
            // Rethrows the original exception without wrapping, so callers can still catch
            // upstream's checked types.
            throw sneakyThrow(th);
        }
    }

    @Override // com.bitmovin.media3.datasource.HttpDataSource
    public void close() {
        try {
            upstream.close();
        } catch (Exception e) {
            currentStats.setSucceeded(false);
            throw e;
        } finally {
            // Runs whether or not upstream close threw, so each close sets the end time and
            // notifies the listener once.
            currentStats.setEndTimeMillis(System.currentTimeMillis());
            TransferListener transferListener = listener;
            if (transferListener != null) {
                transferListener.onTransferEnded(this, currentStats);
            }
        }
    }

    @Override // com.bitmovin.media3.datasource.HttpDataSource
    public Map getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override // com.bitmovin.media3.datasource.HttpDataSource
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override // com.bitmovin.media3.datasource.HttpDataSource
    public void addTransferListener(com.bitmovin.media3.datasource.TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override // com.bitmovin.media3.datasource.HttpDataSource
    public int getResponseCode() {
        return upstream.getResponseCode();
    }

    @Override // com.bitmovin.media3.datasource.HttpDataSource
    public int read(byte[] buffer, int offset, int length) {
        try {
            int read = upstream.read(buffer, offset, length);
            // End of input returns -1, which is clamped so the byte total never decreases.
            currentStats.addBytes(Math.max(read, 0));
            return read;
        } catch (Exception e) {
            currentStats.setSucceeded(false);
            throw e;
        }
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public interface TransferListener {
        void onTransferEnded(MonitoredDataSource monitoredDataSource, TransferStats transferStats);
    }
}
