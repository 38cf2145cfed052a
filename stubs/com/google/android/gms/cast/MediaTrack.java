// Stand-in for Google Cast's MediaTrack and its Builder: a text, audio or video track of a media item.
package com.google.android.gms.cast;

import java.util.List;

public class MediaTrack {
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_AUDIO = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int SUBTYPE_UNKNOWN = -1;
    public static final int SUBTYPE_NONE = 0;
    public static final int SUBTYPE_SUBTITLES = 1;
    public static final int SUBTYPE_CAPTIONS = 2;
    public static final int SUBTYPE_DESCRIPTIONS = 3;

    private final long id;
    private final int type;
    private String name;
    private String contentId;
    private int subtype;
    private String language;
    private List<String> roles;
    private String contentType;

    MediaTrack(long id, int type) {
        this.id = id;
        this.type = type;
    }

    public long getId() { return id; }
    public int getType() { return type; }
    public String getName() { return name; }
    public String getContentId() { return contentId; }
    public String getContentType() { return contentType; }
    public int getSubtype() { return subtype; }
    public String getLanguage() { return language; }
    public List<String> getRoles() { return roles; }

    public static class Builder {
        private final MediaTrack track;

        /**
         * Any type is accepted here, unlike the library's Builder, which throws
         * IllegalArgumentException for an unknown track type.
         */
        public Builder(long id, int type) {
            track = new MediaTrack(id, type);
        }

        public Builder setName(String name) { track.name = name; return this; }
        public Builder setContentId(String contentId) { track.contentId = contentId; return this; }
        public Builder setSubtype(int subtype) { track.subtype = subtype; return this; }
        public Builder setLanguage(String language) { track.language = language; return this; }
        public Builder setRoles(List<String> roles) { track.roles = roles; return this; }
        public Builder setContentType(String contentType) { track.contentType = contentType; return this; }
        public MediaTrack build() { return track; }
    }
}
