// Stands in for media3's RangedUri.
package com.bitmovin.media3.exoplayer.dash.manifest;

public final class RangedUri {
    public final long start;
    public final long length;
    public final String referenceUri;

    public RangedUri(String referenceUri, long start, long length) {
        this.referenceUri = referenceUri == null ? "" : referenceUri;
        this.start = start;
        this.length = length;
    }

    public String resolveUriString(String baseUri) {
        return java.net.URI.create(baseUri).resolve(referenceUri).toString();
    }

}
