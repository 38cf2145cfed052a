// Stands in for media3's MimeTypes.
package com.bitmovin.media3.common;

public final class MimeTypes {
    private MimeTypes() {}

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isImage(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static final String APPLICATION_EMSG = "application/x-emsg";
    public static final String APPLICATION_MEDIA3_CUES = "application/x-media3-cues";

    /** The track type (C.TRACK_TYPE_*: 1 audio, 2 video, 3 text, 4 image, 5 metadata) of a MIME type, -1 when unknown. */
    public static int getTrackType(String mimeType) {
        // Only the listed types are known here; media3 knows more, such as application/vobsub as
        // text and application/x-icy as metadata, and those give -1 in this stub.
        if (mimeType == null) return -1;
        if (mimeType.startsWith("audio/")) return 1;
        if (isVideo(mimeType)) return 2;
        if (mimeType.startsWith("text/") || mimeType.equals(APPLICATION_MEDIA3_CUES) || mimeType.equals("application/ttml+xml")
            || mimeType.equals("application/x-subrip") || mimeType.equals("application/pgs") || mimeType.equals("application/cea-608")
            || mimeType.equals("application/cea-708") || mimeType.equals("application/dvbsubs") || mimeType.equals("application/x-quicktime-tx3g")) return 3;
        if (mimeType.startsWith("image/")) return 4;
        if (mimeType.equals(APPLICATION_EMSG) || mimeType.equals("application/id3") || mimeType.equals("application/x-scte35")) return 5;
        return -1;
    }

    /** The sample MIME type of one RFC 6381 codec (avc1.4d401e → video/avc, mp4a.40.2 → audio/mp4a-latm), null when unknown. */
    public static String getMediaMimeType(String codec) {
        // The match is case-sensitive here, and every mp4a codec gives audio/mp4a-latm; media3
        // lowercases the codec first and reads the object type after mp4a.
        String name = codec == null ? "" : codec.trim().split("\\.")[0];
        switch (name) {
            case "avc1": case "avc3": return "video/avc";
            case "hev1": case "hvc1": return "video/hevc";
            case "vp09": case "vp9": return "video/x-vnd.on2.vp9";
            case "av01": return "video/av01";
            case "mp4a": return "audio/mp4a-latm";
            case "ac-3": return "audio/ac3";
            case "ec-3": return "audio/eac3";
            case "opus": case "Opus": return "audio/opus";
            case "wvtt": return "text/vtt";
            case "stpp": return "application/ttml+xml";
            default: return null;
        }
    }

    public static final String APPLICATION_MPD = "application/dash+xml";
    public static final String APPLICATION_M3U8 = "application/x-mpegURL";
    public static final String APPLICATION_SS = "application/vnd.ms-sstr+xml";
}
