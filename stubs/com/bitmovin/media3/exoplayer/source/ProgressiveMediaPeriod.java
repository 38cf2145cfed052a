// Stands in for media3's ProgressiveMediaPeriod: loads the whole file through its data source; nothing is extracted but an MP4's
// duration, from its movie header (moov → mvhd), where no image duration is given.
package com.bitmovin.media3.exoplayer.source;

import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DataSpec;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.Loader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public class ProgressiveMediaPeriod implements MediaPeriod, Loader.Callback<ProgressiveMediaPeriod.ExtractingLoadable> {
    public interface Listener {
        void onSourceInfoRefreshed(long durationUs, boolean isSeekable, boolean isLive);
    }

    private final Uri uri;
    private final DataSource dataSource;
    private final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    private final Listener listener;
    private long durationUs;
    private final Loader loader = new Loader();
    private long loadedBytes;
    private boolean loadingFinished;

    public ProgressiveMediaPeriod(Uri uri, DataSource dataSource, ProgressiveMediaExtractor progressiveMediaExtractor,
            DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher,
            Listener listener, Allocator allocator, String customCacheKey, int continueLoadingCheckIntervalBytes, long durationUs) {
        // The extractor, DRM, event dispatcher, allocator, cache key and check interval are
        // ignored in this stub.
        this.uri = uri;
        this.dataSource = dataSource;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.listener = listener;
        this.durationUs = durationUs;
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        // Prepared at once with no tracks, unlike media3, which waits until the extractor has
        // found its tracks.
        callback.onPrepared(this);
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return TrackGroupArray.EMPTY;
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        return positionUs;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        if (loadingFinished || loader.isLoading() || loader.hasFatalError()) {
            return false;
        }
        loader.startLoading(new ExtractingLoadable(), this, loadErrorHandlingPolicy.getMinimumLoadableRetryCount(C.DATA_TYPE_MEDIA));
        return true;
    }

    @Override
    public long getBufferedPositionUs() {
        // Reports 0 until the whole file is read, where media3 reports the largest sample time
        // queued.
        return loadingFinished ? C.TIME_END_OF_SOURCE : 0;
    }

    @Override
    public void onLoadCompleted(ExtractingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs) {
        loadingFinished = true;
        // Source info comes only once the file is fully read and is never seekable or live; media3
        // reports it as soon as the seek map is known.
        listener.onSourceInfoRefreshed(durationUs, false, false);
    }

    @Override
    public Loader.LoadErrorAction onLoadError(ExtractingLoadable loadable, long elapsedRealtimeMs, long loadDurationMs,
            IOException error, int errorCount) {
        long retryDelayMs = loadErrorHandlingPolicy.getRetryDelayMsFor(new LoadErrorHandlingPolicy.LoadErrorInfo(error, errorCount));
        // Never counts progress toward the retry, unlike media3, which passes whether samples were
        // extracted during the load.
        return retryDelayMs == C.TIME_UNSET ? Loader.DONT_RETRY_FATAL : Loader.createRetryAction(false, retryDelayMs);
    }

    /** Reads the file from the start to its end, an MP4's movie header on the way. */
    public final class ExtractingLoadable implements Loader.Loadable {
        @Override
        public void load() throws IOException {
            try {
                dataSource.open(new DataSpec(uri));
                DataInputStream input = new DataInputStream(new InputStream() {
                    @Override
                    public int read() {
                        byte[] one = new byte[1];
                        return read(one, 0, 1) == -1 ? -1 : one[0] & 0xFF;
                    }

                    @Override
                    public int read(byte[] buffer, int offset, int length) {
                        int read = dataSource.read(buffer, offset, length);
                        loadedBytes += Math.max(read, 0);
                        return read;
                    }
                });
                if (durationUs == C.TIME_UNSET) {
                    durationUs = readMovieDurationUs(input);
                }
                byte[] buffer = new byte[8192];
                while (input.read(buffer) != -1) {}
            } finally {
                dataSource.close();
            }
        }

        /** An MP4's duration from its movie header, reading its boxes up to it; C.TIME_UNSET where there is none. */
        private long readMovieDurationUs(DataInputStream input) throws IOException {
            try {
                while (true) {
                    long size = input.readInt() & 0xFFFFFFFFL;
                    int type = input.readInt();
                    long headerSize = 8;
                    if (size == 1) {
                        size = input.readLong();
                        headerSize = 16;
                    }
                    if (type == 0x6D766864) { // mvhd: version, flags, creation and modification times, timescale, duration
                        int version = input.readInt() >>> 24;
                        input.skipNBytes(version == 1 ? 16 : 8);
                        long timescale = input.readInt() & 0xFFFFFFFFL;
                        long duration = version == 1 ? input.readLong() : input.readInt() & 0xFFFFFFFFL;
                        return duration / timescale * C.MICROS_PER_SECOND + duration % timescale * C.MICROS_PER_SECOND / timescale;
                    } else if (size < headerSize) {
                        return C.TIME_UNSET; // not a box: no MP4, or a last box reaching to the file's end
                    } else if (type != 0x6D6F6F76) { // moov's boxes are read, any other box is skipped
                        input.skipNBytes(size - headerSize);
                    }
                }
            } catch (EOFException e) {
                return C.TIME_UNSET;
            }
        }
    }
}
