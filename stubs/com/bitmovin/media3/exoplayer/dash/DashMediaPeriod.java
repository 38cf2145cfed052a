// Stands in for media3's DashMediaPeriod: a track group per adaptation set (and one for its in-band
// event messages), a chunk sample stream per selection through buildSampleStream; a seek has the
// streams load on from the new position.
package com.bitmovin.media3.exoplayer.dash;

import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MimeTypes;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.dash.manifest.AdaptationSet;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaPeriod;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.source.SampleStream;
import com.bitmovin.media3.exoplayer.source.SequenceableLoader;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSampleStream;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class DashMediaPeriod implements MediaPeriod, SequenceableLoader.Callback<ChunkSampleStream> {
    public final int id;
    protected final DashChunkSource.Factory chunkSourceFactory;
    protected final TransferListener transferListener;
    protected final CmcdConfiguration cmcdConfiguration;
    protected final DrmSessionManager drmSessionManager;
    protected final DrmSessionEventListener.EventDispatcher drmEventDispatcher;
    protected final LoadErrorHandlingPolicy loadErrorHandlingPolicy;
    protected final MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher;
    protected final long elapsedRealtimeOffsetMs;
    protected final LoaderErrorThrower manifestLoaderErrorThrower;
    protected final Allocator allocator;
    protected final BaseUrlExclusionList baseUrlExclusionList;
    protected final CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory;
    protected final PlayerEmsgHandler playerEmsgHandler;
    protected final PlayerId playerId;
    protected final TrackGroupArray trackGroups;
    protected final TrackGroupInfo[] trackGroupInfos;
    protected final IdentityHashMap<ChunkSampleStream, PlayerEmsgHandler.PlayerTrackEmsgHandler> trackEmsgHandlerBySampleStream =
            new IdentityHashMap<>();
    protected DashManifest manifest;
    protected int periodIndex;
    private final List<ChunkSampleStream> sampleStreams = new ArrayList<>();
    private SequenceableLoader compositeSequenceableLoader;
    private Callback callback;

    public DashMediaPeriod(int id, DashManifest manifest, BaseUrlExclusionList baseUrlExclusionList, int periodIndex,
            DashChunkSource.Factory chunkSourceFactory, TransferListener transferListener, CmcdConfiguration cmcdConfiguration,
            DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher,
            LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher,
            long elapsedRealtimeOffsetMs, LoaderErrorThrower manifestLoaderErrorThrower, Allocator allocator,
            CompositeSequenceableLoaderFactory compositeSequenceableLoaderFactory, PlayerEmsgHandler.PlayerEmsgCallback playerEmsgCallback,
            PlayerId playerId) {
        this.id = id;
        this.manifest = manifest;
        this.baseUrlExclusionList = baseUrlExclusionList;
        this.periodIndex = periodIndex;
        this.chunkSourceFactory = chunkSourceFactory;
        this.transferListener = transferListener;
        this.cmcdConfiguration = cmcdConfiguration;
        this.drmSessionManager = drmSessionManager;
        this.drmEventDispatcher = drmEventDispatcher;
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy;
        this.mediaSourceEventDispatcher = mediaSourceEventDispatcher;
        this.elapsedRealtimeOffsetMs = elapsedRealtimeOffsetMs;
        this.manifestLoaderErrorThrower = manifestLoaderErrorThrower;
        this.allocator = allocator;
        this.compositeSequenceableLoaderFactory = compositeSequenceableLoaderFactory;
        this.playerEmsgHandler = new PlayerEmsgHandler(manifest, playerEmsgCallback);
        this.playerId = playerId;
        List<AdaptationSet> adaptationSets = manifest.getPeriod(periodIndex).adaptationSets;
        List<TrackGroup> groups = new ArrayList<>();
        List<TrackGroupInfo> infos = new ArrayList<>();
        // Each adaptation set becomes its own group, and the closed caption group index is always
        // C.INDEX_UNSET; media3 merges adaptation sets marked as switchable into one group and may
        // add closed caption groups.
        for (int i = 0; i < adaptationSets.size(); i++) {
            AdaptationSet adaptationSet = adaptationSets.get(i);
            Format[] formats = new Format[adaptationSet.representations.size()];
            boolean hasEventMessages = false;
            for (int j = 0; j < formats.length; j++) {
                Representation representation = adaptationSet.representations.get(j);
                formats[j] = representation.format;
                hasEventMessages |= !representation.inbandEventStreams.isEmpty();
            }
            int primaryGroupIndex = groups.size();
            groups.add(new TrackGroup(adaptationSet.id + ":" + i, formats));
            int eventMessageGroupIndex = C.INDEX_UNSET;
            if (hasEventMessages) {
                eventMessageGroupIndex = groups.size();
                groups.add(new TrackGroup(adaptationSet.id + ":emsg",
                        new Format.Builder().setId(adaptationSet.id + ":emsg").setSampleMimeType(MimeTypes.APPLICATION_EMSG).build()));
            }
            infos.add(new TrackGroupInfo(adaptationSet.type, new int[] {i}, primaryGroupIndex, eventMessageGroupIndex, C.INDEX_UNSET));
        }
        trackGroups = new TrackGroupArray(groups.toArray(new TrackGroup[0]));
        trackGroupInfos = infos.toArray(new TrackGroupInfo[0]);
        compositeSequenceableLoader = compositeSequenceableLoaderFactory.create(sampleStreams);
    }

    public void updateManifest(DashManifest manifest, int periodIndex) {
        this.manifest = manifest;
        this.periodIndex = periodIndex;
        playerEmsgHandler.updateManifest(manifest);
        for (ChunkSampleStream sampleStream : sampleStreams) {
            ((DashChunkSource) sampleStream.getChunkSource()).updateManifest(manifest, periodIndex);
        }
    }

    @Override
    public void prepare(Callback callback, long positionUs) {
        this.callback = callback;
        callback.onPrepared(this);
    }

    @Override
    public TrackGroupArray getTrackGroups() {
        return trackGroups;
    }

    @Override
    public long selectTracks(ExoTrackSelection[] selections, boolean[] mayRetainStreamFlags, SampleStream[] streams,
            boolean[] streamResetFlags, long positionUs) {
        // Only slots with no stream and a selection get a new stream; mayRetainStreamFlags is
        // ignored and no old stream is released or removed from sampleStreams, so a reselection
        // adds to the list. A selection of an event message group matches no
        // primaryTrackGroupIndex and stays without a stream. Media3 releases streams whose
        // selection was cleared or changed and gives embedded event message groups their own
        // streams.
        for (int i = 0; i < selections.length; i++) {
            if (streams[i] == null && selections[i] != null) {
                int groupIndex = trackGroups.indexOf(selections[i].getTrackGroup());
                for (TrackGroupInfo info : trackGroupInfos) {
                    if (info.primaryTrackGroupIndex == groupIndex) {
                        ChunkSampleStream stream = buildSampleStream(info, selections[i], positionUs);
                        sampleStreams.add(stream);
                        streams[i] = stream;
                        streamResetFlags[i] = true;
                    }
                }
            }
        }
        compositeSequenceableLoader = compositeSequenceableLoaderFactory.create(sampleStreams);
        return positionUs;
    }

    protected ChunkSampleStream buildSampleStream(TrackGroupInfo trackGroupInfo, ExoTrackSelection selection, long positionUs) {
        boolean enableEventMessageTrack = trackGroupInfo.embeddedEventMessageTrackGroupIndex != C.INDEX_UNSET;
        int[] embeddedTrackTypes = enableEventMessageTrack ? new int[] {C.TRACK_TYPE_METADATA} : new int[0];
        Format[] embeddedTrackFormats = enableEventMessageTrack
                ? new Format[] {trackGroups.get(trackGroupInfo.embeddedEventMessageTrackGroupIndex).getFormat(0)} : new Format[0];
        PlayerEmsgHandler.PlayerTrackEmsgHandler trackPlayerEmsgHandler = manifest.dynamic && enableEventMessageTrack
                ? playerEmsgHandler.newPlayerTrackEmsgHandler() : null;
        DashChunkSource chunkSource = chunkSourceFactory.createDashChunkSource(manifestLoaderErrorThrower, manifest, baseUrlExclusionList,
                periodIndex, trackGroupInfo.adaptationSetIndices, selection, trackGroupInfo.trackType, elapsedRealtimeOffsetMs,
                enableEventMessageTrack, new ArrayList<>(), trackPlayerEmsgHandler, transferListener, playerId, cmcdConfiguration);
        ChunkSampleStream stream = new ChunkSampleStream(trackGroupInfo.trackType, embeddedTrackTypes, embeddedTrackFormats, chunkSource,
                this, allocator, positionUs, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher);
        synchronized (this) {
            trackEmsgHandlerBySampleStream.put(stream, trackPlayerEmsgHandler);
        }
        return stream;
    }

    @Override
    public boolean continueLoading(long positionUs) {
        return compositeSequenceableLoader.continueLoading(positionUs);
    }

    @Override
    public long seekToUs(long positionUs) {
        for (ChunkSampleStream sampleStream : sampleStreams) {
            sampleStream.seekToUs(positionUs);
        }
        return positionUs;
    }

    @Override
    public void onContinueLoadingRequested(ChunkSampleStream sampleStream) {
        if (callback != null) {
            callback.onContinueLoadingRequested(this);
        }
    }

    /** What a track group of the period is made of. */
    public static final class TrackGroupInfo {
        public final int[] adaptationSetIndices;
        public final int trackType;
        public final int primaryTrackGroupIndex;
        public final int embeddedEventMessageTrackGroupIndex;
        public final int embeddedClosedCaptionTrackGroupIndex;

        public TrackGroupInfo(int trackType, int[] adaptationSetIndices, int primaryTrackGroupIndex, int embeddedEventMessageTrackGroupIndex,
                int embeddedClosedCaptionTrackGroupIndex) {
            this.trackType = trackType;
            this.adaptationSetIndices = adaptationSetIndices;
            this.primaryTrackGroupIndex = primaryTrackGroupIndex;
            this.embeddedEventMessageTrackGroupIndex = embeddedEventMessageTrackGroupIndex;
            this.embeddedClosedCaptionTrackGroupIndex = embeddedClosedCaptionTrackGroupIndex;
        }
    }
}
