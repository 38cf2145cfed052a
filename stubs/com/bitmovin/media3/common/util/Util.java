// Stands in for media3's Util, with the members the project calls.
package com.bitmovin.media3.common.util;

import android.net.Uri;
import java.util.Objects;

public final class Util {
    /** The fork's switch for normalizing language properties of formats; the player sets it from its tweaks. */
    public static boolean languagePropertyNormalization;
    private Util() {}

    public static boolean areEqual(Object o1, Object o2) {
        return Objects.equals(o1, o2);
    }

    public static android.graphics.Point getCurrentDisplayModeSize(android.content.Context context) {
        android.view.WindowManager windowManager = (android.view.WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        android.graphics.Point displaySize = new android.graphics.Point();
        // Always the display's real size; media3 also reads the physical display mode, which can
        // differ on TVs.
        windowManager.getDefaultDisplay().getRealSize(displaySize);
        return displaySize;
    }

    public static long msToUs(long timeMs) {
        return timeMs == com.bitmovin.media3.common.C.TIME_UNSET || timeMs == Long.MIN_VALUE ? timeMs : timeMs * 1000;
    }

    public static long usToMs(long timeUs) {
        return timeUs == com.bitmovin.media3.common.C.TIME_UNSET || timeUs == Long.MIN_VALUE ? timeUs : timeUs / 1000;
    }

    public static boolean isLocalFileUri(Uri uri) {
        String scheme = uri.getScheme();
        return scheme == null || "file".equals(scheme);
    }

    @SuppressWarnings("unchecked")
    public static <T> T castNonNull(T value) {
        return value;
    }

    public static int constrainValue(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Inflates the zlib data left in input into output; false when it isn't valid zlib data. */
    public static boolean maybeInflate(ParsableByteArray input, ParsableByteArray output, java.util.zip.Inflater inflater) {
        if (input.bytesLeft() <= 0) return false;
        if (output.capacity() < input.bytesLeft()) output.ensureCapacity(2 * input.bytesLeft());
        inflater.setInput(input.getData(), input.getPosition(), input.bytesLeft());
        try {
            int outputSize = 0;
            while (true) {
                outputSize += inflater.inflate(output.getData(), outputSize, output.capacity() - outputSize);
                if (inflater.finished()) {
                    output.reset(output.getData(), outputSize);
                    return true;
                }
                if (inflater.needsDictionary() || inflater.needsInput()) return false;
                if (outputSize == output.capacity()) output.ensureCapacity(output.capacity() * 2);
            }
        } catch (java.util.zip.DataFormatException e) {
            return false;
        } finally {
            inflater.reset();
        }
    }

    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];

    /** The user agent media3 gives an app: its name and version, the platform and the library. */
    public static String getUserAgent(android.content.Context context, String applicationName) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            versionName = "?";
        }
        // The library version is fixed in this stub; media3 puts in its own.
        return applicationName + "/" + versionName + " (Linux;Android " + android.os.Build.VERSION.RELEASE
            + ") AndroidXMedia3/1.1.0";
    }
}
