// Stands in for media3's TimestampAdjusterProvider (plain).
package com.bitmovin.media3.exoplayer.hls;

/**
 * This class has no members, while media3's hands out timestamp adjusters.
 */
public final class TimestampAdjusterProvider {
}
