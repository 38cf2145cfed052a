/*
 * Reads a window's manifest as an HLS manifest, or null otherwise.
 */
package app.playback3

import com.bitmovin.media3.common.Timeline
import com.bitmovin.media3.exoplayer.hls.HlsManifest

internal val Timeline.Window.sourceTag: HlsManifest?
    get() = manifest as? HlsManifest
