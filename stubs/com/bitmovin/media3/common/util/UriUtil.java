// Stands in for media3's UriUtil: a reference resolved against a base URI.
package com.bitmovin.media3.common.util;

import android.net.Uri;

public final class UriUtil {
    private UriUtil() {}

    public static Uri resolveToUri(String baseUri, String referenceUri) {
        // java.net.URI throws on malformed URIs, which media3's string-based resolver accepts.
        return Uri.parse(java.net.URI.create(baseUri).resolve(referenceUri).toString());
    }
}
