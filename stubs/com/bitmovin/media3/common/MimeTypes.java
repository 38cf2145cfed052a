// Stands in for media3's MimeTypes.
package com.bitmovin.media3.common;

public final class MimeTypes {
    private MimeTypes() {}

    public static boolean isVideo(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static final String APPLICATION_EMSG = "application/x-emsg";
}
