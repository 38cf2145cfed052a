// Stands in for media3's MergingMediaSource: plays its sources side by side. The timeline is the first source's;
// each period joins the periods of all sources, offers all their tracks and hands each selection to its owner.
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MergingMediaSource extends BaseMediaSource {
    private final MediaSource[] mediaSources;
    private final MediaSourceCaller[] callers;

    public MergingMediaSource(MediaSource... mediaSources) {
        this.mediaSources = mediaSources;
        this.callers = new MediaSourceCaller[mediaSources.length];
    }

    @Override
    public MediaItem getMediaItem() {
        return mediaSources[0].getMediaItem();
    }

    @Override
    protected void prepareSourceInternal(TransferListener mediaTransferListener) {
        for (int i = 0; i < mediaSources.length; i++) {
            // Only the first source's timeline is passed on, at once; media3 waits for every
            // source's timeline and fails if their period counts differ.
            callers[i] = i == 0 ? (source, timeline) -> refreshSourceInfo(timeline) : (source, timeline) -> { };
            mediaSources[i].prepareSource(callers[i], mediaTransferListener, getPlayerId());
        }
    }

    @Override
    protected void releaseSourceInternal() {
        for (int i = 0; i < mediaSources.length; i++) {
            mediaSources[i].releaseSource(callers[i]);
        }
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        MediaPeriod[] periods = new MediaPeriod[mediaSources.length];
        for (int i = 0; i < periods.length; i++) {
            // Every source gets the same id here, while media3 gives each the period uid from its
            // own timeline.
            periods[i] = mediaSources[i].createPeriod(id, allocator, startPositionUs);
        }
        return new MergingMediaPeriod(periods);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        MediaPeriod[] periods = ((MergingMediaPeriod) mediaPeriod).periods;
        for (int i = 0; i < periods.length; i++) {
            mediaSources[i].releasePeriod(periods[i]);
        }
    }

    private static final class MergingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {
        final MediaPeriod[] periods;
        private Callback callback;
        private int pendingPreparations;
        private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

        MergingMediaPeriod(MediaPeriod[] periods) {
            this.periods = periods;
        }

        @Override
        public void prepare(Callback callback, long positionUs) {
            this.callback = callback;
            pendingPreparations = periods.length;
            for (MediaPeriod period : periods) {
                period.prepare(this, positionUs);
            }
        }

        @Override
        public void onPrepared(MediaPeriod mediaPeriod) {
            if (--pendingPreparations > 0) {
                return;
            }
            List<TrackGroup> groups = new ArrayList<>();
            for (MediaPeriod period : periods) {
                for (int i = 0; i < period.getTrackGroups().length; i++) {
                    groups.add(period.getTrackGroups().get(i));
                }
            }
            // Groups are kept as their periods give them, while media3 prefixes each group's id
            // with its period's index.
            trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
            callback.onPrepared(this);
        }

        @Override
        public void onContinueLoadingRequested(MediaPeriod source) {
            callback.onContinueLoadingRequested(this);
        }

        @Override
        public void maybeThrowPrepareError() throws IOException {
            for (MediaPeriod period : periods) {
                period.maybeThrowPrepareError();
            }
        }

        @Override
        public TrackGroupArray getTrackGroups() {
            return trackGroups;
        }

        @Override
        public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
                boolean[] streamResetFlags, long positionUs) {
            for (MediaPeriod period : periods) {
                ExoTrackSelection[] own = new ExoTrackSelection[selections.length];
                SampleStream[] ownStreams = new SampleStream[selections.length];
                for (int i = 0; i < selections.length; i++) {
                    if (selections[i] != null && period.getTrackGroups().indexOf(selections[i].getTrackGroup()) != -1) {
                        own[i] = selections[i];
                        ownStreams[i] = streams[i];
                    }
                }
                period.selectTracks(own, mayRetainStreamFlags, ownStreams, streamResetFlags, positionUs);
                for (int i = 0; i < selections.length; i++) {
                    if (own[i] != null) {
                        streams[i] = ownStreams[i];
                    }
                }
            }
            return positionUs;
        }

        @Override
        public boolean continueLoading(long positionUs) {
            boolean madeProgress = false;
            for (MediaPeriod period : periods) {
                madeProgress |= period.continueLoading(positionUs);
            }
            return madeProgress;
        }

        /** The least buffered position of the periods still loading; C.TIME_END_OF_SOURCE once all are done. */
        @Override
        public long getBufferedPositionUs() {
            long bufferedPositionUs = C.TIME_END_OF_SOURCE;
            for (MediaPeriod period : periods) {
                long periodPositionUs = period.getBufferedPositionUs();
                if (periodPositionUs != C.TIME_END_OF_SOURCE
                        && (bufferedPositionUs == C.TIME_END_OF_SOURCE || periodPositionUs < bufferedPositionUs)) {
                    bufferedPositionUs = periodPositionUs;
                }
            }
            return bufferedPositionUs;
        }

        @Override
        public void discardBuffer(long positionUs, boolean toKeyframe) {
            for (MediaPeriod period : periods) {
                period.discardBuffer(positionUs, toKeyframe);
            }
        }

        @Override
        public long seekToUs(long positionUs) {
            // Every period seeks to positionUs and the results are ignored; media3 seeks the
            // first, then the rest to the position it returns.
            for (MediaPeriod period : periods) {
                period.seekToUs(positionUs);
            }
            return positionUs;
        }

        @Override
        public boolean isLoading() {
            for (MediaPeriod period : periods) {
                if (period.isLoading()) {
                    return true;
                }
            }
            return false;
        }
    }
}
