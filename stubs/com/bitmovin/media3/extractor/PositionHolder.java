// Stands in for media3's PositionHolder: the position an Extractor asks to seek to.
package com.bitmovin.media3.extractor;

public final class PositionHolder {
    public long position;
}
