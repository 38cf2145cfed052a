// Stand-in for Google Cast's status codes, with the ones a session reports.
package com.google.android.gms.cast;

public final class CastStatusCodes {
    public static final int SUCCESS = 0;
    public static final int NETWORK_ERROR = 7;
    public static final int TIMEOUT = 15;
    public static final int CANCELED = 2002;

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case SUCCESS: return "SUCCESS";
            case NETWORK_ERROR: return "NETWORK_ERROR";
            case TIMEOUT: return "TIMEOUT";
            case CANCELED: return "CANCELED";
            // Cast names more codes; here all others reach this text.
            default: return "unknown status code: " + statusCode;
        }
    }
}
