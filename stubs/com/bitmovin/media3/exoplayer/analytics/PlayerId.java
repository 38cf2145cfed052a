// Stands in for media3's PlayerId (plain).
package com.bitmovin.media3.exoplayer.analytics;

public final class PlayerId {
    public static final PlayerId UNSET = new PlayerId();
}
