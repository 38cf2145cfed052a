/*
 * Translates small integer error codes into a wider code space. A single public entry forwards to
 * a private nested-if mapping.
 */
package app.media2;

public abstract class ErrorCodeMapper {
    public static final int mapErrorCode(int code) {
        return mapErrorCodeInternal(code);
    }

    // 0, 1 and 3 map to 10001, 10002 and 10003; every other value maps to 1.
    private static final int mapErrorCodeInternal(int code) {
        int mapped;
        if (code != 0) {
            // This is the default for any non-zero code and is kept unless the code is 1 or 3; for
            // example, 2 returns 1.
            mapped = 1;
            if (code != 1) {
                if (code == 3) {
                    mapped = 10003;
                }
            } else {
                mapped = 10002;
            }
        } else {
            mapped = 10001;
        }
        return mapped;
    }
}
