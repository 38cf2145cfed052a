// Stand-in for Google Cast's RemoteMediaClient: the media control of a session, with its queue.
package com.google.android.gms.cast.framework.media;

public class RemoteMediaClient {
    private final MediaQueue mediaQueue = new MediaQueue();

    public MediaQueue getMediaQueue() {
        return mediaQueue;
    }
}
