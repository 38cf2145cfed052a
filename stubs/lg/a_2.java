// Stand-in for Google's WebImage: an image URL.
package lg;

import android.net.Uri;

public class a_2 {
    private final Uri url;

    public a_2(Uri url) {
        this.url = url;
    }

    public Uri getUrl() {
        return url;
    }
}
