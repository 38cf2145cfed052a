// Stand-in for Google's WebImage: an image URL.
package com.google.android.gms.common.images;

import android.net.Uri;

public class WebImage {
    private final Uri url;

    /**
     * A null url is kept here, while Google's WebImage throws IllegalArgumentException.
     */
    public WebImage(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
