/*
 * Mutable record of one HTTP transfer: type, requested and final URL, response code, bytes,
 * success flag, and start and end times. It starts as succeeded, with zero bytes, a zero code and
 * an end time of zero.
 */
package app.network;

import com.bitmovin.player.api.network.HttpRequestType;

public class TransferStats {

    private HttpRequestType requestType;
    private String url;
    private long startTimeMillis;
    private boolean succeeded;
    private int responseCode;
    private long endTimeMillis;
    private long bytesTransferred;
    private String responseUrl;

    public TransferStats(HttpRequestType requestType, String url, long startTimeMillis) {
        this.requestType = requestType;
        this.url = url;
        this.startTimeMillis = startTimeMillis;
        // Success is assumed until a caller marks a failure.
        this.succeeded = true;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    /**
     * MonitoredDataSource passes each read count clamped at 0, so the total only grows.
     */
    public void addBytes(int bytes) {
        bytesTransferred += bytes;
    }

    public void setEndTimeMillis(long endTimeMillis) {
        this.endTimeMillis = endTimeMillis;
    }

    public void setResponseUrl(String responseUrl) {
        this.responseUrl = responseUrl;
    }

    public void setSucceeded(boolean succeeded) {
        this.succeeded = succeeded;
    }

    /**
     * Example: start 1000 and end 1250 give 250; before setEndTimeMillis the end is 0, so the
     * result is negative.
     */
    public long getDurationMillis() {
        return endTimeMillis - startTimeMillis;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseUrl() {
        return responseUrl;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public HttpRequestType getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
