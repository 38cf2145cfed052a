// Stands in for media3's FileTypes: a file's type from its MIME type, Content-Type header or URI
// extension, for the types the HLS extractor stand-ins read (MP4, TS).
package com.bitmovin.media3.common;

import android.net.Uri;
import java.util.List;
import java.util.Map;

public final class FileTypes {
    public static final int UNKNOWN = -1;
    public static final int MP4 = 8;
    public static final int TS = 11;

    private FileTypes() {}

    public static int inferFileTypeFromMimeType(String mimeType) {
        if (mimeType == null) {
            return UNKNOWN;
        }
        // Only MP4 and TS are known in this stub; media3 also maps other types, such as MP3,
        // Matroska or WebVTT, which give UNKNOWN here.
        switch (mimeType.split(";")[0].trim()) {
            case "video/mp4": case "audio/mp4": case "application/mp4": case "video/iso.segment":
                return MP4;
            case "video/mp2t":
                return TS;
            default:
                return UNKNOWN;
        }
    }

    public static int inferFileTypeFromResponseHeaders(Map<String, List<String>> responseHeaders) {
        List<String> contentTypes = responseHeaders.get("Content-Type");
        return inferFileTypeFromMimeType(contentTypes == null || contentTypes.isEmpty() ? null : contentTypes.get(0));
    }

    public static int inferFileTypeFromUri(Uri uri) {
        String path = uri.getLastPathSegment();
        if (path == null) {
            return UNKNOWN;
        }
        if (path.matches(".*\\.(mp4|m4s|m4v|m4a|cmfv|cmfa|mp4v|mp4a|mov)$")) {
            return MP4;
        }
        if (path.endsWith(".ts") || path.endsWith(".ts.part")) {
            return TS;
        }
        return UNKNOWN;
    }
}
