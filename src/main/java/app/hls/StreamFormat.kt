/*
 * Sealed hierarchy of format MIME strings; the nested sealed Video and TextFormat keep when
 * expressions over it exhaustive. The adaptive strings equal those in MimeType.
 */
package app.hls

/**
 * The MIME types of what the SDK downloads and plays: the adaptive manifests, the progressive file
 * and the WebVTT thumbnail track.
 */
sealed class StreamFormat(val mimeType: String) {
    object Dash : StreamFormat("application/dash+xml")
    object Hls : StreamFormat("application/x-mpegURL")
    object SmoothStreaming : StreamFormat("application/vnd.ms-sstr+xml")

    sealed class Video(mimeType: String) : StreamFormat(mimeType) {
        object Mp4 : Video("video/mp4")
    }

    sealed class TextFormat(mimeType: String) : StreamFormat(mimeType) {
        object WebVtt : TextFormat("text/vtt")
    }
}
