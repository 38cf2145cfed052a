// Stands in for media3's PositionHolder.
package com.bitmovin.media3.extractor;

public final class PositionHolder {
    public long position;
}
