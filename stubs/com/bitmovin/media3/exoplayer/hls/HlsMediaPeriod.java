// Stands in for media3's HlsMediaPeriod: on prepare builds the main variants' sample stream
// wrapper through buildSampleStreamWrapper; its track groups come from the master playlist (loading no
// chunk), its variants' video formats from their codecs (plus, with chunkless preparation, an EMSG
// metadata group where isEmsgMetadataAssumed says so). Plain otherwise.
package com.bitmovin.media3.exoplayer.hls;

import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MimeTypes;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistTracker;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.source.SampleStream;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class HlsMediaPeriod implements MediaPeriod, HlsSampleStreamWrapper.Callback {
    protected final HlsExtractorFactory extractorFactory;
    protected final HlsPlaylistTracker playlistTracker;
    protected final HlsDataSourceFactory dataSourceFactory;
    protected final TransferListener mediaTransferListener;
    protected final CmcdConfiguration cmcdConfiguration;
    protected final DrmSessionManager drmSessionManager;
    protected final DrmSessionEventListener.EventDispatcher drmEventDispatcher;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final MediaSourceEventListener.EventDispatcher eventDispatcher;
    protected final Allocator allocator;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final boolean allowChunklessPreparation;
    protected final int metadataType;
    protected final boolean useSessionKeys;
    protected final PlayerId playerId;
    protected final long timestampAdjusterInitializationTimeoutMs;
    protected final TimestampAdjusterProvider timestampAdjusterProvider = new TimestampAdjusterProvider();
    protected final HlsSampleStreamWrapper.Callback sampleStreamWrapperCallback = this;
    private final List<HlsSampleStreamWrapper> sampleStreamWrappers = new ArrayList<>();
    private TrackGroupArray trackGroups = new TrackGroupArray();
    private Callback callback;

    public HlsMediaPeriod(HlsExtractorFactory extractorFactory, HlsPlaylistTracker playlistTracker, HlsDataSourceFactory dataSourceFactory,
            TransferListener mediaTransferListener, CmcdConfiguration cmcdConfiguration, DrmSessionManager drmSessionManager,
            DrmSessionEventListener.EventDispatcher drmEventDispatcher, LoadErrorHandlingPolicy loadErrorHandlingPolicy,
            MediaSourceEventListener.EventDispatcher eventDispatcher, Allocator allocator,
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, boolean allowChunklessPreparation, int metadataType,
            boolean useSessionKeys, PlayerId playerId, long timestampAdjusterInitializationTimeoutMs) {
        this.extractorFactory = extractorFactory;
        this.playlistTracker = playlistTracker;
        this.dataSourceFactory = dataSourceFactory;
        this.mediaTransferListener = mediaTransferListener;
        this.cmcdConfiguration = cmcdConfiguration;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.eventDispatcher = eventDispatcher;
        this.allocator = allocator;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.allowChunklessPreparation = allowChunklessPreparation;
        this.metadataType = metadataType;
        this.useSessionKeys = useSessionKeys;
        this.playerId = playerId;
        this.timestampAdjusterInitializationTimeoutMs = timestampAdjusterInitializationTimeoutMs;
    }

    /** Whether chunkless preparation exposes an EMSG metadata track without loading a chunk. */
    protected boolean isEmsgMetadataAssumed() {
        return false;
    }

    public List<HlsSampleStreamWrapper> getSampleStreamWrappers() {
        return sampleStreamWrappers;
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        // No playlist tracker listener is registered here, unlike media3's prepare.
        this.callback = callback;
        HlsMultivariantPlaylist playlist = playlistTracker.getMultivariantPlaylist();
        Uri[] urls = playlist.mediaPlaylistUrls.toArray(new Uri[0]);
        Format[] formats = playlist.variantFormats.toArray(new Format[0]);
        // Only the main variants get a wrapper here; media3 also builds wrappers for audio and
        // subtitle renditions.
        sampleStreamWrappers.add(buildSampleStreamWrapper("main", C.TRACK_TYPE_DEFAULT, urls, formats, null, null,
                Collections.emptyMap(), positionUs));
        // The stand-in loads no chunk: without chunkless preparation too, the track groups come from the master playlist.
        List<TrackGroup> groups = new ArrayList<>();
        Format[] videoFormats = new Format[formats.length];
        for (int i = 0; i < formats.length; i++) {
            videoFormats[i] = deriveVideoFormat(formats[i]);
        }
        groups.add(new TrackGroup("main", videoFormats));
        if (allowChunklessPreparation && isEmsgMetadataAssumed()) {
            groups.add(new TrackGroup("main:emsg", new Format.Builder().setSampleMimeType("application/x-emsg").build()));
        }
        trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        // Called at once, before any wrapper prepares, unlike media3, which waits until every
        // wrapper reports it is prepared.
        callback.onPrepared(this);
    }

    /** The variant's video format: its video codec and that codec's sample MIME type (when its CODECS name one). */
    private static Format deriveVideoFormat(Format variant) {
        for (String codec : variant.codecs == null ? new String[0] : variant.codecs.split("\\s*,\\s*")) {
            String mimeType = MimeTypes.getMediaMimeType(codec);
            if (mimeType != null && mimeType.startsWith("video/")) {
                return variant.buildUpon().setCodecs(codec).setSampleMimeType(mimeType).build();
            }
        }
        return variant;
    }

    protected HlsSampleStreamWrapper buildSampleStreamWrapper(String uid, int trackType, Uri[] playlistUrls, Format[] playlistFormats,
            Format muxedAudioFormat, List<Format> muxedCaptionFormats, Map<String, ?> overridingDrmInitData, long positionUs) {
        HlsChunkSource chunkSource = new HlsChunkSource(extractorFactory, playlistTracker, playlistUrls, playlistFormats, dataSourceFactory,
                mediaTransferListener, timestampAdjusterProvider, timestampAdjusterInitializationTimeoutMs, muxedCaptionFormats, playerId,
                cmcdConfiguration);
        return new HlsSampleStreamWrapper(uid, trackType, sampleStreamWrapperCallback, chunkSource, overridingDrmInitData, allocator,
                positionUs, muxedAudioFormat, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, eventDispatcher, metadataType);
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        // Nothing is selected and streams and flags are left untouched, unlike media3, which fills
        // the streams from its wrappers.
        return positionUs;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        // Never loads, unlike media3, which forwards to the composite loader of its wrappers.
        return false;
    }

    @Override
    public void onContinueLoadingRequested(HlsSampleStreamWrapper source) {
        if (callback != null) {
            callback.onContinueLoadingRequested(this);
        }
    }
}
