/*
 * Holds the adaptive manifest MIME strings and, nested, the progressive ones, with Video and Audio
 * objects as typed aliases.
 */
package app.hls

/** The MIME types of the stream formats that a source's type is told from. */
enum class MimeType(val value: String) {
    Dash("application/dash+xml"),
    Hls("application/x-mpegURL"),
    SmoothStreaming("application/vnd.ms-sstr+xml");

    fun mimeType() = value

    /** The MIME types of progressive files. */
    enum class ProgressiveMimeType(val value: String) {
        H263("video/3gpp"),
        Mp4("video/mp4"),
        WebM("video/webm"),
        AudioMp4("audio/mp4"),
        AudioMpeg("audio/mpeg");

        fun mimeType() = value
    }

    /** The progressive video types, as the IMA rendering settings name them. */
    object Video {
        val Mp4 = ProgressiveMimeType.Mp4
        val WebM = ProgressiveMimeType.WebM
        val H263 = ProgressiveMimeType.H263
    }

    /** The progressive audio types. */
    object Audio {
        val Mp4 = ProgressiveMimeType.AudioMp4
        val Mpeg = ProgressiveMimeType.AudioMpeg
    }
}
