// Stand-in for Google Cast's MediaMetadata: a media type, string fields and images.
package com.google.android.gms.cast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaMetadata {
    private final int mediaType;
    private final Map<String, String> strings = new HashMap<>();
    private final List<com.google.android.gms.common.images.WebImage> images = new ArrayList<>();

    public MediaMetadata(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Accepts any key, unlike Google Cast, which throws on empty keys or non-string predefined
     * ones.
     */
    public void putString(String key, String value) {
        strings.put(key, value);
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public void addImage(com.google.android.gms.common.images.WebImage image) {
        images.add(image);
    }

    public List<com.google.android.gms.common.images.WebImage> getImages() {
        return images;
    }
}
