// Stand-in for Google Cast's MediaMetadata: a media type, string fields and images.
package zf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class h_2 {
    private final int mediaType;
    private final Map<String, String> strings = new HashMap<>();
    private final List<lg.a_2> images = new ArrayList<>();

    public h_2(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void m1(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public void f1(lg.a_2 image) {
        images.add(image);
    }

    public List<lg.a_2> getImages() {
        return images;
    }
}
