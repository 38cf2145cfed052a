// Stands in for media3's AudioAttributes.
package com.bitmovin.media3.common;

public final class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();
}
