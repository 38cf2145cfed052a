// Stands in for AndroidX core's HtmlCompat, on the platform's Html.
package androidx.core.text;

import android.text.Html;
import android.text.Spanned;

public final class HtmlCompat {
    private HtmlCompat() {}

    public static String toHtml(Spanned text, int options) {
        // Always calls the API 24 overload; AndroidX calls Html.toHtml(text) below API 24.
        return Html.toHtml(text, options);
    }
}
