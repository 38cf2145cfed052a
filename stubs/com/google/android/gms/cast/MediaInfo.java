// Stand-in for Google Cast's MediaInfo and its builder (a_2): what a receiver is asked to load.
package com.google.android.gms.cast;

import java.util.List;
import org.json.JSONObject;

public class MediaInfo {
    private final String contentId;
    private String contentUrl;
    private int streamType;
    private String contentType;
    private zf.h_2 metadata;
    private JSONObject customData;
    private List<MediaTrack> mediaTracks;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() { return contentId; }
    public String getContentUrl() { return contentUrl; }
    public int getStreamType() { return streamType; }
    public String getContentType() { return contentType; }
    public zf.h_2 getMetadata() { return metadata; }
    public JSONObject getCustomData() { return customData; }
    public List<MediaTrack> getMediaTracks() { return mediaTracks; }

    public static class a_2 {
        private final MediaInfo info;

        public a_2(String contentId) {
            info = new MediaInfo(contentId);
        }

        public a_2 c(String contentUrl) { info.contentUrl = contentUrl; return this; }
        public a_2 g(int streamType) { info.streamType = streamType; return this; }
        public a_2 b(String contentType) { info.contentType = contentType; return this; }
        public a_2 f(zf.h_2 metadata) { info.metadata = metadata; return this; }
        public a_2 d(JSONObject customData) { info.customData = customData; return this; }
        public a_2 e(List<MediaTrack> tracks) { info.mediaTracks = tracks; return this; }
        public MediaInfo a() { return info; }
    }
}
