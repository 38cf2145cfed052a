// Stands in for media3's AdPlaybackState, the ad layout a window may hold.
package com.bitmovin.media3.common;

public final class AdPlaybackState {
}
