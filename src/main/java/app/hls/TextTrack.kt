/*
 * Namespace whose format enum has the single WebVTT entry.
 */
package app.hls

/**
 * Text track formats by their MIME types.
 */
object TextTrack {
    enum class Format(val mimeType: String) {
        WebVtt("text/vtt")
    }
}
