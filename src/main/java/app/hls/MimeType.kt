package app.hls

/** The MIME types of the stream formats that a source's type is told from. */
enum class MimeType(val value: String) {
    Dash("application/dash+xml"),
    Hls("application/x-mpegURL"),
    SmoothStreaming("application/vnd.ms-sstr+xml");

    /** The MIME types of progressive files. */
    enum class ProgressiveMimeType(val value: String) {
        H263("video/3gpp"),
        Mp4("video/mp4"),
        WebM("video/webm"),
        AudioMp4("audio/mp4"),
        AudioMpeg("audio/mpeg"),
    }
}
