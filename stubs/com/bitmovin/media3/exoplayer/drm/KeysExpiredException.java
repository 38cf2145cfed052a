// Stands in for media3's KeysExpiredException.
package com.bitmovin.media3.exoplayer.drm;

public final class KeysExpiredException extends Exception {}
