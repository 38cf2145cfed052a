/*
 * Translates Media3 playback failures into the player's own error codes and diagnostic data.
 * Listed numeric errorCode values pick a player or source code, with General as the catch-all. A
 * failing period becomes a source key via the timeline, and codec and track facts are packed into
 * an ordered map. The object holds no state, so calls may come in any order.
 */
package app.playback4

import app.playback3.getSourceIdForPeriod
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.exoplayer.ExoPlaybackException
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.Timeline

internal object ErrorCodeMapper {
    /**
     * Only the listed codes get a specific value: 5001 and 5002 share DecoderGeneral with 4002,
     * and any other code, such as 2001, falls to General.
     */
    fun getPlayerErrorCode(error: PlaybackException): PlayerErrorCode {
        // Media3 playback error codes
        return when (error.errorCode) {
            1003 -> PlayerErrorCode.Timeout
            4001 -> PlayerErrorCode.DecoderInitialization
            4002 -> PlayerErrorCode.DecoderGeneral
            4003 -> PlayerErrorCode.DecodingFailed
            4004 -> PlayerErrorCode.DecodingExceedsCapabilities
            4005 -> PlayerErrorCode.DecodingUnsupported
            5001,
            5002 -> PlayerErrorCode.DecoderGeneral
            else -> PlayerErrorCode.General
        }
    }

    /**
     * A missing mediaPeriodId gives null, meaning there is no source to report to; otherwise the
     * timeline lookup decides the key.
     */
    fun getSourceKey(error: ExoPlaybackException, timeline: Timeline): String? {
        val periodIndex = error.mediaPeriodId ?: return null
        return timeline.getSourceIdForPeriod(periodIndex)
    }

    fun buildErrorDetails(
        error: Exception,
        codecInfo: MediaCodecInfo?,
        trackInfo: Format?
    ): LinkedHashMap<String, Any?> {
        // A LinkedHashMap keeps this key order and lets callers append entries later. Null
        // codecInfo or trackInfo leaves the matching values null, and type is "video" only for a
        // video MIME type, so a null codec is labelled "audio".
        return linkedMapOf(
            "error" to error,
            "codec_name" to codecInfo?.name,
            "type" to if (MimeTypes.isVideo(codecInfo?.mimeType)) "video" else "audio",
            "secure" to codecInfo?.secure,
            "tunneling" to codecInfo?.tunneling,
            "software" to codecInfo?.softwareOnly,
            "hardware" to codecInfo?.hardwareAccelerated,
            "quality" to linkedMapOf(
                "name" to trackInfo?.label,
                "bitrate" to trackInfo?.bitrate,
                "peak_bitrate" to trackInfo?.peakBitrate,
                "mimeType" to trackInfo?.sampleMimeType
            )
        )
    }

    // The chain starts with the given exception itself
    fun getFallbackDecoders(error: MediaCodecRenderer.DecoderInitializationException) =
        generateSequence(error) { it.fallbackDecoderInitializationException }.toList()

    fun getSourceErrorCode(error: PlaybackException): SourceErrorCode {
        // Parsing codes and unlisted codes both give General; for example 6008 yields
        // DrmKeyExpired and 2004 yields HttpStatusCode.
        return when (error.errorCode) {
            // IO errors
            2000,
            2003,
            2005,
            2006,
            2008 -> SourceErrorCode.Io
            2001 -> SourceErrorCode.ConnectionFailed
            2002 -> SourceErrorCode.ConnectionTimeout
            2004 -> SourceErrorCode.HttpStatusCode
            2007 -> SourceErrorCode.ClearTextConnection
            // Parsing errors
            3001,
            3002,
            3003,
            3004 -> SourceErrorCode.General
            // DRM errors
            6000,
            6003,
            6005,
            6006 -> SourceErrorCode.DrmGeneral
            6001 -> SourceErrorCode.DrmUnsupported
            6002,
            6004 -> SourceErrorCode.DrmRequestFailed
            6007,
            6008 -> SourceErrorCode.DrmKeyExpired
            else -> SourceErrorCode.General
        }
    }
}
