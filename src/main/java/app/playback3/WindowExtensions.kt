package app.playback3

import com.bitmovin.media3.common.Timeline as l0_2
import com.bitmovin.media3.exoplayer.hls.HlsManifest as i_2

/**
 * Null when the window tag is absent or of another type.
 */
internal val l0_2.Window.sourceTag: i_2?
    get() = manifest as? i_2
