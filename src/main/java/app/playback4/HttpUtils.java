/*
 * Small HTTP helpers over HttpURLConnection: reading a response body as UTF-8 text, writing a
 * UTF-8 request body, setting request headers plus Content-Type, and testing for a 2xx status.
 * Each public method only forwards to a private one. Headers must be applied before the body is
 * written, because getOutputStream connects and HttpURLConnection then rejects further request
 * properties.
 */
package app.playback4;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.Map;

public abstract class HttpUtils {

    public static final String readText(InputStream stream) {
        return readStream(stream);
    }

    public static final void writePayload(HttpURLConnection connection, String payload) throws IOException {
        writeBody(connection, payload);
    }

    public static final void prepareRequest(HttpURLConnection connection, MimeType mimeType, Map headers) {
        applyHeaders(connection, mimeType, headers);
    }

    public static final boolean isSuccess(int statusCode) {
        return isSuccessCode(statusCode);
    }

    /**
     * Reads the whole stream and decodes it with the charset UTF-8. The stream is
     * always closed through closeFinally in the finally block, together with any throwable raised, so
     * callers must not reuse it afterwards.
     */
    private static final String readStream(InputStream inputStream) {
        Throwable throwable = null;
        try {
            return new String(kotlin.io.ByteStreamsKt.readBytes(inputStream), kotlin.text.Charsets.UTF_8);
        } catch (Throwable th) {
            throwable = th;
            throw th;
        } finally {
            kotlin.io.CloseableKt.closeFinally(inputStream, throwable);
        }
    }

    private static final void writeBody(HttpURLConnection conn, String payload) throws IOException {
        // Obtained outside the try, so if getOutputStream throws there is nothing yet to close.
        OutputStream outputStream = conn.getOutputStream();
        Throwable throwable = null;
        try {
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));
            Throwable writerThrowable = null;
            try {
                writer.write(payload);
                writer.flush();
                kotlin.Unit result = kotlin.Unit.INSTANCE;
            } catch (Throwable th) {
                writerThrowable = th;
                throw th;
            } finally {
                // The writer is closed first. If the write or flush failed, closeFinally attaches
                // any close failure to that exception as a suppressed one instead of hiding it.
                kotlin.io.CloseableKt.closeFinally(writer, writerThrowable);
            }
        } catch (Throwable th2) {
            throwable = th2;
            throw th2;
        } finally {
            // Closes the raw stream last, even when writing or closing the writer failed.
            kotlin.io.CloseableKt.closeFinally(outputStream, throwable);
        }
    }

    private static final void applyHeaders(HttpURLConnection conn, MimeType mimeType, Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            // Keys and values are cast to String, so a raw map from prepareRequest holding other
            // types throws ClassCastException here.
            conn.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
        }
        // Set after the loop, so it replaces any Content-Type given in headers. For example,
        // headers {Content-Type: text/plain} still end with the MimeType value.
        conn.setRequestProperty("Content-Type", mimeType.getMimeType());
    }

    private static final boolean isSuccessCode(int statusCode) {
        // The range is half-open: 200 and 299 pass, while 199 and 300 do not.
        return 200 <= statusCode && statusCode < 300;
    }
}
