// Stand-in for Google Cast's MediaInfo and its Builder: a media item the receiver loads.
package com.google.android.gms.cast;

import java.util.List;

import org.json.JSONObject;

public class MediaInfo {
    public static final int STREAM_TYPE_NONE = 0;
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;
    public static final long UNKNOWN_DURATION = -1L;

    private final String contentId;
    private String contentUrl;
    private String contentType;
    private int streamType = STREAM_TYPE_BUFFERED;
    private long streamDuration = UNKNOWN_DURATION;
    private MediaMetadata metadata;
    private JSONObject customData;
    private List<MediaTrack> mediaTracks;

    MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() { return contentId; }
    public String getContentUrl() { return contentUrl; }
    public String getContentType() { return contentType; }
    public int getStreamType() { return streamType; }
    public long getStreamDuration() { return streamDuration; }
    public MediaMetadata getMetadata() { return metadata; }
    public JSONObject getCustomData() { return customData; }
    public List<MediaTrack> getMediaTracks() { return mediaTracks; }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) { info = new MediaInfo(contentId); }

        public Builder setContentUrl(String contentUrl) { info.contentUrl = contentUrl; return this; }
        public Builder setContentType(String contentType) { info.contentType = contentType; return this; }
        public Builder setStreamType(int streamType) { info.streamType = streamType; return this; }
        public Builder setStreamDuration(long streamDuration) { info.streamDuration = streamDuration; return this; }
        public Builder setMetadata(MediaMetadata metadata) { info.metadata = metadata; return this; }
        public Builder setCustomData(JSONObject customData) { info.customData = customData; return this; }
        public Builder setMediaTracks(List<MediaTrack> mediaTracks) { info.mediaTracks = mediaTracks; return this; }
        public MediaInfo build() { return info; }
    }
}
