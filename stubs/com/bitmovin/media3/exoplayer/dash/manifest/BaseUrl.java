// Stands in for media3's BaseUrl.
package com.bitmovin.media3.exoplayer.dash.manifest;

public final class BaseUrl {
    public final String url;
    /**
     * Lacks media3's priority and weight.
     */
    public final String serviceLocation;

    public BaseUrl(String url, String serviceLocation) {
        this.url = url;
        this.serviceLocation = serviceLocation;
    }
}
