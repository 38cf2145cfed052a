// Stands in for media3's MediaMetadata.
package com.bitmovin.media3.common;

public final class MediaMetadata {
    private MediaMetadata() {}

    /**
     * Empty in this stub; media3's builder has a setter for each field and a build method.
     */
    public static final class Builder {
    }
}
