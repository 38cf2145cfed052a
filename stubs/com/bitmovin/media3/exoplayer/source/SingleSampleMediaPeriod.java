// Stands in for media3's SingleSampleMediaPeriod: offers the file's one track and loads the whole file once;
// a failed load ends the stream when load errors count as its end.
package com.bitmovin.media3.exoplayer.source;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import java.io.IOException;

public final class SingleSampleMediaPeriod implements MediaPeriod, Loader.Callback<SingleSampleMediaPeriod.SourceLoadable> {
    private final DataSpec dataSpec;
    private final DataSource.Factory dataSourceFactory;
    private final TransferListener transferListener;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final boolean treatLoadErrorsAsEndOfStream;
    private final TrackGroupArray tracks;
    private final Loader loader = new Loader();
    private boolean loadingFinished;
    byte[] sampleData = new byte[0];

    public SingleSampleMediaPeriod(DataSpec dataSpec, DataSource.Factory dataSourceFactory, TransferListener transferListener,
            Format format, long durationUs, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            MediaSourceEventListener.EventDispatcher eventDispatcher, boolean treatLoadErrorsAsEndOfStream) {
        this.dataSpec = dataSpec;
        this.dataSourceFactory = dataSourceFactory;
        this.transferListener = transferListener;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.treatLoadErrorsAsEndOfStream = treatLoadErrorsAsEndOfStream;
        this.tracks = new TrackGroupArray(new TrackGroup(format));
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        callback.onPrepared(this);
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return tracks;
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        // The selections are ignored and no streams or reset flags are filled in; media3 makes one
        // sample stream per selected track.
        return positionUs;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        if (loadingFinished || loader.isLoading() || loader.hasFatalError()) {
            return false;
        }
        loader.startLoading(new SourceLoadable(), this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA));
        return true;
    }

    @Override
    public long getBufferedPositionUs() {
        return loadingFinished ? C.TIME_END_OF_SOURCE : 0;
    }

    @Override
    public void onLoadCompleted(SourceLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        loadingFinished = true;
    }

    @Override
    public Loader.LoadErrorAction onLoadError(SourceLoadable loadable, long elapsedRealtimeMs, long loadDurationMs,
            IOException error, int errorCount) {
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(error, errorCount));
        // Any retry delay leads to a retry here; media3 ends the stream once errorCount reaches
        // the minimum retry count when load errors count as its end, even if the policy still
        // gives a delay.
        if (retryDelayMs != C.TIME_UNSET) {
            return Loader.createRetryAction(false, retryDelayMs);
        }
        loadingFinished = treatLoadErrorsAsEndOfStream;
        return treatLoadErrorsAsEndOfStream ? Loader.DONT_RETRY : Loader.DONT_RETRY_FATAL;
    }

    /** Reads the whole file into sampleData. */
    final class SourceLoadable implements Loader.Loadable {
        @Override
        public void load() throws IOException {
            DataSource dataSource = dataSourceFactory.createDataSource();
            if (transferListener != null) {
                dataSource.addTransferListener(transferListener);
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            try {
                dataSource.open(dataSpec);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = dataSource.read(buffer, 0, buffer.length)) != C.RESULT_END_OF_INPUT) {
                    out.write(buffer, 0, read);
                }
            } finally {
                dataSource.close();
            }
            sampleData = out.toByteArray();
        }
    }
}
