// Stand-in for Google Cast's MediaLoadRequestData and its Builder: a load request for the receiver.
package com.google.android.gms.cast;

public class MediaLoadRequestData {
    private MediaQueueData queueData;
    private Boolean autoplay = true;
    private long currentTime = -1L;
    private double playbackRate = 1.0;

    public MediaQueueData getQueueData() { return queueData; }
    public Boolean getAutoplay() { return autoplay; }
    public long getCurrentTime() { return currentTime; }
    public double getPlaybackRate() { return playbackRate; }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setQueueData(MediaQueueData queueData) { data.queueData = queueData; return this; }
        public Builder setAutoplay(Boolean autoplay) { data.autoplay = autoplay; return this; }
        public Builder setCurrentTime(long currentTime) { data.currentTime = currentTime; return this; }
        public Builder setPlaybackRate(double playbackRate) { data.playbackRate = playbackRate; return this; }
        public MediaLoadRequestData build() { return data; }
    }
}
