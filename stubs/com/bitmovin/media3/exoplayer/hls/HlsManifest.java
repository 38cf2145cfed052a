// Stands in for media3's HlsManifest, the manifest an HLS window holds.
package com.bitmovin.media3.exoplayer.hls;

public final class HlsManifest {
}
