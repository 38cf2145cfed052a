package app.playback4;

import java.net.URL;
import java.util.Map;

public interface HttpRequester2 {

    public static abstract class DefaultArgs {
        /**
         * Fills in defaults for post according to bits in defaultsMask. Bit 4 replaces the headers
         * with vl.l0_2.h(). Bit 16 sets the timeout to 30000. A non-null superCall is always
         * rejected.
         */
        public static Object postWithDefaults(HttpRequester2 httpRequester2, URL url, MimeType mimeType, Map headers, String body, Long timeout, yl.d_2 continuation, int defaultsMask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: post");
            }
            if ((defaultsMask & 4) != 0) {
                headers = vl.l0_2.h();
            }
            // With mask 20 both defaults apply. With mask 0 the caller's headers and timeout pass
            // through unchanged.
            return httpRequester2.post(url, mimeType, headers, body, (defaultsMask & 16) != 0 ? Long.valueOf(30000L) : timeout, continuation);
        }
    }

    Object post(URL url, MimeType mimeType, Map headers, String body, Long timeout, yl.d_2 continuation);
}
