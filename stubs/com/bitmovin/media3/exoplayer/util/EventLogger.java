// Stands in for media3's EventLogger: logs the player's analytics events under a tag.
package com.bitmovin.media3.exoplayer.util;

import android.util.Log;

import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener;

public class EventLogger implements AnalyticsListener {
    private final String tag;

    public EventLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void onTracksChanged(EventTime eventTime, Tracks tracks) {
        // Logs only a fixed word, where media3's EventLogger logs the details of the event.
        Log.d(tag, "tracks");
    }

    @Override
    public void onMetadata(EventTime eventTime, com.bitmovin.media3.common.Metadata metadata) {
        Log.d(tag, "metadata");
    }
}
