// Stands in for media3's MediaSource.
package com.bitmovin.media3.exoplayer.source;

import android.os.Handler;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManagerProvider;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;

public interface MediaSource {
    /** Names a period of a media source. */
    final class MediaPeriodId {
        public final Object periodUid;

        /**
         * Has no equals, so ids with the same periodUid stay unequal, unlike media3, which
         * compares their fields.
         */
        public MediaPeriodId(Object periodUid) {
            this.periodUid = periodUid;
        }
    }

    /** Builds media sources for media items. */
    interface Factory {
        Factory setDrmSessionManagerProvider(DrmSessionManagerProvider drmSessionManagerProvider);

        Factory setLoadErrorHandlingPolicy(LoadErrorHandlingPolicy loadErrorHandlingPolicy);

        MediaSource createMediaSource(MediaItem mediaItem);
    }

    /** Told each time the source's timeline changes. */
    interface MediaSourceCaller {
        void onSourceInfoRefreshed(MediaSource source, Timeline timeline);
    }

    MediaItem getMediaItem();

    void addEventListener(Handler handler, MediaSourceEventListener eventListener);

    void addDrmEventListener(Handler handler, DrmSessionEventListener eventListener);

    void prepareSource(MediaSourceCaller caller, TransferListener mediaTransferListener, PlayerId playerId);

    MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs);

    void releasePeriod(MediaPeriod mediaPeriod);

    void releaseSource(MediaSourceCaller caller);

    /** Throws the error that keeps the source from giving a timeline (a manifest that failed for good). */
    void maybeThrowSourceInfoRefreshError() throws java.io.IOException;
}
