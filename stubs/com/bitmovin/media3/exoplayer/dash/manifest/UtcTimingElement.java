// Stands in for media3's UtcTimingElement: a UTCTiming element of a DASH manifest.
package com.bitmovin.media3.exoplayer.dash.manifest;

public final class UtcTimingElement {
    public final String schemeIdUri;
    public final String value;

    public UtcTimingElement(String schemeIdUri, String value) {
        this.schemeIdUri = schemeIdUri;
        this.value = value;
    }
}
