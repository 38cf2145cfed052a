// Stand-in for Google Play services' Status: the status code a call ended with.
package com.google.android.gms.common.api;

import com.google.android.gms.cast.CastStatusCodes;

public final class Status implements Result {
    public static final Status RESULT_SUCCESS = new Status(CastStatusCodes.SUCCESS);

    private final int statusCode;

    /**
     * Holds only a code; Play services' Status also carries a message and a resolution.
     */
    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() { return statusCode; }

    public boolean isSuccess() { return statusCode <= 0; }

    @Override
    public Status getStatus() { return this; }

    @Override
    public String toString() { return "Status{statusCode=" + CastStatusCodes.getStatusCodeString(statusCode) + "}"; }
}
