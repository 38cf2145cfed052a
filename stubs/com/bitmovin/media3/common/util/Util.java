// Stands in for media3's Util, with the members the project calls.
package com.bitmovin.media3.common.util;

import android.net.Uri;
import java.util.Objects;

public final class Util {
    private Util() {}

    public static boolean areEqual(Object o1, Object o2) {
        return Objects.equals(o1, o2);
    }

    public static android.graphics.Point getCurrentDisplayModeSize(android.content.Context context) {
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        android.graphics.Point displaySize = new android.graphics.Point();
        windowManager.getDefaultDisplay().getRealSize(displaySize);
        return displaySize;
    }

    public static long msToUs(long timeMs) {
        return timeMs == com.bitmovin.media3.common.C.TIME_UNSET || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || "file".equals(scheme);
    }
}
