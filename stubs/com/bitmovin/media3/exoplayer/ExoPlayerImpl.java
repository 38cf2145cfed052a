// The stand-in engine behind ExoPlayer (plain, nothing is decoded): keeps the media sources the project
// sets and prepares them; their timelines make one playlist timeline; the current window's first period
// is created and prepared (in a message after the timeline's), given the track selector's choice (again
// when the selector invalidates it) and loaded while the load control asks, at window positions plus the
// window's position in that period; a seek moves the period and loads on; the position runs on the
// clock while playing and ready, up to the duration (then ended). Listeners and the analytics collector
// are called back on the application looper's thread, as the project calls in.
package com.bitmovin.media3.exoplayer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.ParserException;
import com.bitmovin.media3.common.PlaybackParameters;
import com.bitmovin.media3.common.Player;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.TrackSelectionParameters;
import com.bitmovin.media3.datasource.HttpDataSource;
import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener;
import com.bitmovin.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.SampleStream;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.trackselection.TrackSelectorResult;
import com.bitmovin.media3.exoplayer.upstream.DefaultAllocator;
import com.bitmovin.media3.exoplayer.video.VideoFrameMetadataListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ExoPlayerImpl implements ExoPlayer {
    private static final class Holder {
        final Object uid = new Object();
        final MediaSource source;
        final MediaSource.MediaSourceCaller caller;
        Timeline timeline;
        final Timeline placeholder;

        Holder(MediaSource source, MediaSource.MediaSourceCaller caller) {
            this.source = source;
            this.caller = caller;
            placeholder = new PlaceholderTimeline(source.getMediaItem());
        }

        /** The source's timeline, or its placeholder until the source reports one. */
        Timeline shown() {
            return timeline != null ? timeline : placeholder;
        }
    }

    /** One placeholder window of one period for a source whose timeline isn't known yet, as media3 masks a new source. */
    private static final class PlaceholderTimeline extends Timeline {
        private final MediaItem mediaItem;

        PlaceholderTimeline(MediaItem mediaItem) {
            this.mediaItem = mediaItem;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            window.mediaItem = mediaItem;
            window.manifest = null;
            window.isPlaceholder = true;
            window.positionInFirstPeriodUs = window.defaultPositionUs = 0;
            window.firstPeriodIndex = window.lastPeriodIndex = 0;
            window.isDynamic = false;
            window.liveConfiguration = null;
            window.windowStartTimeMs = window.elapsedRealtimeEpochOffsetMs = window.durationUs = C.TIME_UNSET;
            return window;
        }

        @Override
        public int getPeriodCount() {
            return 1;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            period.uid = this;
            period.windowIndex = 0;
            period.durationUs = C.TIME_UNSET;
            period.positionInWindowUs = 0;
            return period;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return uid == this ? 0 : -1;
        }
    }

    /** The holders' timelines one after another; a period's uid is the pair of its holder's and its own. */
    private static final class PlaylistTimeline extends Timeline {
        private final List<Holder> holders;

        /**
         * The holders list is a copy, but each holder's timeline is read when asked, so a timeline
         * built earlier changes once a source reports its own; media3's timelines never change
         * after they are made.
         */
        PlaylistTimeline(List<Holder> holders) {
            this.holders = holders;
        }

        @Override
        public int getWindowCount() {
            int count = 0;
            for (Holder holder : holders) {
                count += holder.shown().getWindowCount();
            }
            return count;
        }

        @Override
        public Window getWindow(int windowIndex, Window window) {
            int periodOffset = 0;
            for (Holder holder : holders) {
                if (windowIndex < holder.shown().getWindowCount()) {
                    holder.shown().getWindow(windowIndex, window);
                    window.firstPeriodIndex += periodOffset;
                    window.lastPeriodIndex += periodOffset;
                    return window;
                }
                windowIndex -= holder.shown().getWindowCount();
                periodOffset += holder.shown().getPeriodCount();
            }
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getPeriodCount() {
            int count = 0;
            for (Holder holder : holders) {
                count += holder.shown().getPeriodCount();
            }
            return count;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            int windowOffset = 0;
            for (Holder holder : holders) {
                if (periodIndex < holder.shown().getPeriodCount()) {
                    holder.shown().getPeriod(periodIndex, period, true);
                    period.windowIndex += windowOffset;
                    period.uid = setIds ? Pair.create(holder.uid, period.uid) : null;
                    return period;
                }
                periodIndex -= holder.shown().getPeriodCount();
                windowOffset += holder.shown().getWindowCount();
            }
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            if (!(uid instanceof Pair)) {
                return -1;
            }
            int offset = 0;
            for (Holder holder : holders) {
                if (holder.uid == ((Pair<?, ?>) uid).first) {
                    int index = holder.shown().getIndexOfPeriod(((Pair<?, ?>) uid).second);
                    return index == -1 ? -1 : offset + index;
                }
                offset += holder.shown().getPeriodCount();
            }
            return -1;
        }
    }

    private static final Timeline EMPTY = new PlaylistTimeline(new ArrayList<>());

    private final Builder builder;
    private final Renderer[] renderers;
    private final Looper applicationLooper;
    private final HandlerThread playbackThread = new HandlerThread("ExoPlayer:Playback");
    private final List<Player.Listener> listeners = new CopyOnWriteArrayList<>();
    private final List<AnalyticsListener> analyticsListeners = new CopyOnWriteArrayList<>();
    /**
     * The player keeps its own allocator, while media3 loads into the load control's allocator.
     */
    private final DefaultAllocator allocator = new DefaultAllocator(true, 64 * 1024);
    private final List<Holder> holders = new ArrayList<>();
    private Timeline timeline = EMPTY;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private float volume = 1f;
    private PlaybackParameters playbackParameters = PlaybackParameters.DEFAULT;
    private SeekParameters seekParameters = SeekParameters.DEFAULT;
    private TrackSelectionParameters trackSelectionParameters = TrackSelectionParameters.DEFAULT;
    private int windowIndex;
    private Holder periodHolder;
    private MediaPeriod period;
    private Tracks tracks = Tracks.EMPTY;
    private ExoTrackSelection[] selections = new ExoTrackSelection[0];
    private MediaSource.MediaPeriodId preparedPeriodId;
    private long positionMs;
    private long positionSinceRealtimeMs;
    /** The current window's position in its first period (the period's): period positions are window positions plus this, as in media3. */
    private long periodOffsetUs;

    ExoPlayerImpl(Builder builder) {
        this.builder = builder;
        this.applicationLooper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        playbackThread.start();
        Handler eventHandler = new Handler(applicationLooper);
        // Renderer events go to empty listeners, so nothing a renderer reports reaches the
        // player's listeners, unlike media3.
        this.renderers = builder.renderersFactory.createRenderers(eventHandler, new com.bitmovin.media3.exoplayer.video.VideoRendererEventListener() {},
                new com.bitmovin.media3.exoplayer.audio.AudioRendererEventListener() {}, cues -> {}, metadata -> {});
        if (builder.trackSelector != null) {
            builder.trackSelector.init(this::onTrackSelectionsInvalidated, builder.bandwidthMeter);
        }
        if (builder.analyticsCollector != null) {
            // Added only as a listener; media3 also hands the collector the player and its looper
            // through setPlayer.
            listeners.add(builder.analyticsCollector);
        }
    }

    @Override
    public Looper getApplicationLooper() {
        return applicationLooper;
    }

    @Override
    public Looper getPlaybackLooper() {
        return playbackThread.getLooper();
    }

    @Override
    public void addListener(Player.Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Player.Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void addAnalyticsListener(AnalyticsListener listener) {
        if (builder.analyticsCollector != null) {
            builder.analyticsCollector.addListener(listener);
        } else {
            analyticsListeners.add(listener);
        }
    }

    @Override
    public void removeAnalyticsListener(AnalyticsListener listener) {
        if (builder.analyticsCollector != null) {
            builder.analyticsCollector.removeListener(listener);
        } else {
            analyticsListeners.remove(listener);
        }
    }

    @Override
    public void setMediaSources(List<MediaSource> mediaSources, boolean resetPosition) {
        releaseSources();
        for (MediaSource source : mediaSources) {
            insert(holders.size(), source, false);
        }
        // A new playlist is reported at once, its unprepared sources as placeholder windows.
        timeline = new PlaylistTimeline(new ArrayList<>(holders));
        for (Player.Listener listener : listeners) {
            listener.onTimelineChanged(timeline, TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED);
        }
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
    }

    @Override
    public void addMediaSource(int index, MediaSource mediaSource) {
        insert(index, mediaSource, true);
    }

    private void insert(int index, MediaSource mediaSource, boolean report) {
        Holder[] holder = new Holder[1];
        holder[0] = new Holder(mediaSource, (source, sourceTimeline) -> onSourceTimeline(holder[0], sourceTimeline));
        holders.add(index, holder[0]);
        if (report) {
            // Added to the playlist in play: the current window plays on (its index moves), the new source is a placeholder.
            windowIndex += index <= windowIndex && holders.size() > 1 ? 1 : 0;
            reportPlaylistChanged();
        }
        if (playbackState != STATE_IDLE) {
            mediaSource.prepareSource(holder[0].caller, null, PlayerId.UNSET);
            maybeFailForSource(holder[0]);
        }
    }

    @Override
    public void removeMediaItem(int index) {
        Holder holder = holders.remove(index);
        holder.source.releaseSource(holder.caller);
        // Removing the current window leaves its period in place, and the unchanged index then
        // names the source that followed; media3 moves playback on to that next item instead.
        windowIndex -= index < windowIndex ? 1 : 0;
        reportPlaylistChanged();
    }

    /** The playlist's sources changed: the timeline of the holders now is reported. */
    private void reportPlaylistChanged() {
        timeline = new PlaylistTimeline(new ArrayList<>(holders));
        for (Player.Listener listener : listeners) {
            listener.onTimelineChanged(timeline, TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED);
        }
    }

    @Override
    public void prepare() {
        if (playbackState != STATE_IDLE) {
            return;
        }
        // An empty playlist still goes to BUFFERING here, where media3's prepare goes straight to
        // ENDED.
        setPlaybackState(STATE_BUFFERING);
        for (Holder holder : new ArrayList<>(holders)) {
            holder.source.prepareSource(holder.caller, null, PlayerId.UNSET);
            maybeFailForSource(holder);
        }
    }

    private void onSourceTimeline(Holder holder, Timeline sourceTimeline) {
        holder.timeline = sourceTimeline;
        // No timeline reaches listeners until every source has one, while media3 reports each
        // source's timeline as it arrives.
        for (Holder each : holders) {
            if (each.timeline == null) {
                return;
            }
        }
        Timeline changed = timeline = new PlaylistTimeline(new ArrayList<>(holders));
        // Posted to the application looper, as media3 reports a timeline after the source's prepare returns; the period is
        // prepared in a later message, after what the source's load and the listeners posted (as media3's playback looper does).
        new Handler(applicationLooper).post(() -> {
            for (Player.Listener listener : listeners) {
                listener.onTimelineChanged(changed, TIMELINE_CHANGE_REASON_SOURCE_UPDATE);
            }
            new Handler(applicationLooper).post(() -> {
                if (period == null && timeline == changed && windowIndex < timeline.getWindowCount()) {
                    createPeriod();
                }
            });
        });
    }

    private void createPeriod() {
        Timeline.Window window = timeline.getWindow(windowIndex, new Timeline.Window());
        // As media3's masking source: a period prepared from the start takes the window's default position (a live window's edge).
        positionMs = positionMs == 0 ? window.getDefaultPositionMs() : positionMs;
        periodOffsetUs = window.positionInFirstPeriodUs;
        Timeline.Period playlistPeriod = timeline.getPeriod(window.firstPeriodIndex, new Timeline.Period(), true);
        periodHolder = holders.get(indexOfHolder(((Pair<?, ?>) playlistPeriod.uid).first));
        MediaSource.MediaPeriodId playlistPeriodId = new MediaSource.MediaPeriodId(playlistPeriod.uid);
        if (builder.analyticsCollector != null) {
            builder.analyticsCollector.onReadingPeriod(window.firstPeriodIndex, playlistPeriodId);
        }
        MediaPeriod created = periodHolder.source.createPeriod(
                new MediaSource.MediaPeriodId(((Pair<?, ?>) playlistPeriod.uid).second), allocator, periodPositionUs(positionMs));
        period = created;
        created.prepare(new MediaPeriod.Callback() {
            @Override
            public void onPrepared(MediaPeriod mediaPeriod) {
                if (period == created) {
                    onPeriodPrepared(created, playlistPeriodId);
                }
            }

            @Override
            public void onContinueLoadingRequested(MediaPeriod source) {
                new Handler(applicationLooper).post(() -> maybeContinueLoading(created));
            }
        }, periodPositionUs(positionMs));
    }

    private long periodPositionUs(long windowPositionMs) {
        return windowPositionMs * 1000 + periodOffsetUs;
    }

    private int indexOfHolder(Object uid) {
        for (int i = 0; i < holders.size(); i++) {
            if (holders.get(i).uid == uid) {
                return i;
            }
        }
        return -1;
    }

    private void onPeriodPrepared(MediaPeriod prepared, MediaSource.MediaPeriodId playlistPeriodId) {
        preparedPeriodId = playlistPeriodId;
        selectTracks(prepared, playlistPeriodId);
        prepared.continueLoading(periodPositionUs(positionMs));
        setPlaybackState(STATE_READY);
    }

    /** The track selector's choice for the prepared period, given to the period; the tracks and changed formats are reported. */
    private void selectTracks(MediaPeriod prepared, MediaSource.MediaPeriodId playlistPeriodId) {
        Format oldVideo = getVideoFormat();
        Format oldAudio = getAudioFormat();
        RendererCapabilities[] capabilities = new RendererCapabilities[renderers.length];
        for (int i = 0; i < renderers.length; i++) {
            capabilities[i] = renderers[i].getCapabilities();
        }
        TrackSelectorResult result = builder.trackSelector.selectTracks(capabilities, prepared.getTrackGroups(), playlistPeriodId, timeline);
        selections = result.selections.clone();
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelectionParameters.disabledTrackTypes.contains(renderers[i].getTrackType())) {
                selections[i] = null;
            }
        }
        // New stream and flag arrays are made each time, and the streams the period fills in reach
        // no renderer, so no sample is read, unlike media3.
        prepared.selectTracks(selections, new boolean[selections.length], new SampleStream[selections.length],
                new boolean[selections.length], periodPositionUs(positionMs));
        tracks = result.tracks;
        for (Player.Listener listener : listeners) {
            listener.onTracksChanged(tracks);
        }
        AnalyticsListener.EventTime eventTime = new AnalyticsListener.EventTime(timeline, playlistPeriodId);
        boolean videoChanged = getVideoFormat() != null && !getVideoFormat().equals(oldVideo);
        boolean audioChanged = getAudioFormat() != null && !getAudioFormat().equals(oldAudio);
        for (AnalyticsListener listener : builder.analyticsCollector != null ? builder.analyticsCollector.getListeners() : analyticsListeners) {
            if (builder.analyticsCollector == null) listener.onTracksChanged(eventTime, tracks);
            if (videoChanged) listener.onVideoInputFormatChanged(eventTime, getVideoFormat(), null);
            if (audioChanged) listener.onAudioInputFormatChanged(eventTime, getAudioFormat(), null);
        }
    }

    /** The period loads on while the load control wants more of the buffer ahead of the position. */
    private void maybeContinueLoading(MediaPeriod requesting) {
        long bufferedAheadUs = (getBufferedPosition() - getCurrentPosition()) * 1000;
        if (period == requesting && preparedPeriodId != null && (builder.loadControl == null
                || builder.loadControl.shouldContinueLoading(bufferedAheadUs, bufferedAheadUs, playbackParameters.speed))) {
            requesting.continueLoading(periodPositionUs(getCurrentPosition()));
        }
    }

    /** The track selector's selections no longer hold: the prepared period's tracks are selected again (on the application looper). */
    private void onTrackSelectionsInvalidated() {
        new Handler(applicationLooper).post(() -> {
            if (period != null && preparedPeriodId != null) {
                selectTracks(period, preparedPeriodId);
                maybeContinueLoading(period);
            }
        });
    }

    private void setPlaybackState(int state) {
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionSinceRealtimeMs = SystemClock.elapsedRealtime();
        playbackState = state;
        for (Player.Listener listener : listeners) {
            listener.onPlaybackStateChanged(state);
        }
        notifyIsPlaying(wasPlaying);
    }

    private void notifyIsPlaying(boolean wasPlaying) {
        // The end is found only by this delayed call to getPlaybackState: a duration of 10000 ms,
        // position 4000 ms and speed 2 give a 3001 ms delay, while media3 reaches ENDED in its own
        // playback loop.
        if (isPlaying() && getDuration() != C.TIME_UNSET) {
            // Playing reaches the end of the window: getPlaybackState() then reports ENDED.
            new Handler(applicationLooper).postDelayed(this::getPlaybackState,
                    (long) (Math.max(0, getDuration() - getCurrentPosition()) / playbackParameters.speed) + 1);
        }
        if (wasPlaying != isPlaying()) {
            for (Player.Listener listener : listeners) {
                listener.onIsPlayingChanged(isPlaying());
            }
        }
    }

    private void releasePeriod() {
        if (period != null) {
            periodHolder.source.releasePeriod(period);
            period = null;
            preparedPeriodId = null;
            tracks = Tracks.EMPTY;
            selections = new ExoTrackSelection[0];
        }
    }

    private void releaseSources() {
        releasePeriod();
        for (Holder holder : holders) {
            holder.source.releaseSource(holder.caller);
        }
        holders.clear();
        timeline = EMPTY;
    }

    @Override
    public void stop() {
        releasePeriod();
        if (playbackState != STATE_IDLE) {
            setPlaybackState(STATE_IDLE);
        }
    }

    @Override
    public void release() {
        releaseSources();
        playbackThread.quitSafely();
        listeners.clear();
        analyticsListeners.clear();
    }

    @Override
    public int getPlaybackState() {
        // Moving to the next window or to ENDED happens only when this getter runs; media3 does
        // both without being asked.
        if (playbackState == STATE_READY && getDuration() != C.TIME_UNSET && getCurrentPosition() >= getDuration()) {
            if (windowIndex + 1 < timeline.getWindowCount()) {
                // A window played to its end goes on to the next one, as media3 plays a playlist through.
                toWindow(windowIndex + 1, 0, MEDIA_ITEM_TRANSITION_REASON_AUTO);
                return playbackState;
            }
            setPlaybackState(STATE_ENDED);
        }
        return playbackState;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** The stand-in takes no audio focus, so nothing suppresses its playback. */
    @Override
    public int getPlaybackSuppressionReason() {
        return PLAYBACK_SUPPRESSION_REASON_NONE;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        boolean wasPlaying = isPlaying();
        positionMs = getCurrentPosition();
        positionSinceRealtimeMs = SystemClock.elapsedRealtime();
        boolean changed = this.playWhenReady != playWhenReady;
        this.playWhenReady = playWhenReady;
        for (Player.Listener listener : changed ? listeners : java.util.List.<Player.Listener>of()) {
            listener.onPlayWhenReadyChanged(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST);
        }
        notifyIsPlaying(wasPlaying);
    }

    @Override
    public boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    @Override
    public boolean isLoading() {
        return period != null && period.isLoading();
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int mediaItemIndex, long positionMs) {
        this.positionMs = Math.max(0, positionMs);
        positionSinceRealtimeMs = SystemClock.elapsedRealtime();
        // A seek from ENDED turns READY silently, with no onPlaybackStateChanged, where media3
        // reports BUFFERING.
        if (playbackState == STATE_ENDED) {
            playbackState = STATE_READY;
        }
        if (mediaItemIndex != windowIndex) {
            toWindow(mediaItemIndex, this.positionMs, MEDIA_ITEM_TRANSITION_REASON_SEEK);
        } else if (period != null) {
            period.seekToUs(periodPositionUs(this.positionMs));
            maybeContinueLoading(period);
            if (playbackState == STATE_READY) {
                // A seek rebuffers: BUFFERING now, READY once the application looper runs again.
                setPlaybackState(STATE_BUFFERING);
                new Handler(applicationLooper).post(() -> { if (playbackState == STATE_BUFFERING) setPlaybackState(STATE_READY); });
            }
        }
    }

    @Override
    public void seekToDefaultPosition() {
        long defaultPositionMs = windowIndex < timeline.getWindowCount()
                ? timeline.getWindow(windowIndex, new Timeline.Window()).getDefaultPositionMs() : 0;
        seekTo(windowIndex, defaultPositionMs);
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) {
            return positionMs;
        }
        long elapsed = (long) ((SystemClock.elapsedRealtime() - positionSinceRealtimeMs) * playbackParameters.speed);
        long duration = getDuration();
        return duration == C.TIME_UNSET ? positionMs + elapsed : Math.min(duration, positionMs + elapsed);
    }

    @Override
    public long getContentPosition() {
        return getCurrentPosition();
    }

    @Override
    public long getBufferedPosition() {
        if (period == null) {
            return getCurrentPosition();
        }
        long bufferedUs = period.getBufferedPositionUs();
        return bufferedUs == C.TIME_END_OF_SOURCE ? Math.max(getCurrentPosition(), getDuration()) : Math.max(getCurrentPosition(), (bufferedUs - periodOffsetUs) / 1000);
    }

    @Override
    public long getDuration() {
        return windowIndex < timeline.getWindowCount() ? timeline.getWindow(windowIndex, new Timeline.Window()).getDurationMs() : C.TIME_UNSET;
    }

    @Override
    public Timeline getCurrentTimeline() {
        return timeline;
    }

    @Override
    public Tracks getCurrentTracks() {
        return tracks;
    }

    private Format selectedFormat(int trackType) {
        for (int i = 0; i < selections.length; i++) {
            if (selections[i] != null && renderers[i].getTrackType() == trackType) {
                return selections[i].getSelectedFormat();
            }
        }
        return null;
    }

    @Override
    public Format getVideoFormat() {
        return selectedFormat(C.TRACK_TYPE_VIDEO);
    }

    @Override
    public Format getAudioFormat() {
        return selectedFormat(C.TRACK_TYPE_AUDIO);
    }

    @Override
    public SeekParameters getSeekParameters() {
        return seekParameters;
    }

    /**
     * The parameters are stored only: seeks here go straight to seekToUs, unlike media3, which
     * uses seek parameters to adjust seek positions.
     */
    @Override
    public void setSeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        return playbackParameters;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        positionMs = getCurrentPosition();
        positionSinceRealtimeMs = SystemClock.elapsedRealtime();
        this.playbackParameters = playbackParameters;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    /**
     * The volume is stored only; nothing is played, so it changes no output, unlike media3, which
     * passes it to the audio renderers.
     */
    @Override
    public void setVolume(float volume) {
        this.volume = volume;
    }

    /**
     * Ignored: the playlist plays through once, unlike media3, which repeats according to the
     * repeat mode.
     */
    @Override
    public void setRepeatMode(int repeatMode) {}

    @Override
    public TrackSelectionParameters getTrackSelectionParameters() {
        return trackSelectionParameters;
    }

    /**
     * The parameters are only stored and read at the next selection for disabled track types;
     * media3 also passes them to the track selector, which may select again.
     */
    @Override
    public void setTrackSelectionParameters(TrackSelectionParameters parameters) {
        this.trackSelectionParameters = parameters;
    }

    @Override
    public int getRendererCount() {
        return renderers.length;
    }

    @Override
    public Renderer getRenderer(int index) {
        return renderers[index];
    }

    @Override
    public int getRendererType(int index) {
        return renderers[index].getTrackType();
    }

    /**
     * The surface is ignored, unlike media3, which renders video onto it; the same holds for the
     * surface holder and the frame metadata listener below.
     */
    @Override
    public void setVideoSurface(Surface surface) {}

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {}

    @Override
    public void setVideoFrameMetadataListener(VideoFrameMetadataListener listener) {}

    /** Moves to another window at [positionMs]: its period is created and listeners hear of the media item transition. */
    private void toWindow(int index, long positionMs, int reason) {
        this.positionMs = positionMs;
        positionSinceRealtimeMs = SystemClock.elapsedRealtime();
        windowIndex = index;
        releasePeriod();
        if (windowIndex < timeline.getWindowCount()) {
            createPeriod();
            MediaItem mediaItem = timeline.getWindow(windowIndex, new Timeline.Window()).mediaItem;
            // Only the media item transition is reported here; media3 also sends
            // onPositionDiscontinuity for such a move.
            for (Player.Listener listener : listeners) {
                listener.onMediaItemTransition(mediaItem, reason);
            }
        }
    }

    /** A source that can't give its timeline fails the player, as media3 reports a source error for its period and stops. */
    private void maybeFailForSource(Holder holder) {
        try {
            holder.source.maybeThrowSourceInfoRefreshError();
        } catch (IOException e) {
            Timeline shown = new PlaylistTimeline(new ArrayList<>(holders));
            int periodIndex = 0;
            for (int i = 0; holders.get(i) != holder; i++) {
                periodIndex += holders.get(i).shown().getPeriodCount();
            }
            ExoPlaybackException error = new ExoPlaybackException(e.getMessage(), e,
                    e instanceof HttpDataSource.InvalidResponseCodeException ? 2004 // bad HTTP status
                            : e instanceof ParserException ? 3002 : 2000, // a malformed manifest, else unspecified I/O
                    new MediaSource.MediaPeriodId(shown.getPeriod(periodIndex, new Timeline.Period(), true).uid));
            new Handler(applicationLooper).post(() -> {
                for (Player.Listener listener : listeners) {
                    listener.onPlayerError(error);
                }
                stop();
            });
        }
    }
}
