// Stands in for media3's DownloadHelper: loads a DASH, HLS or Smooth manifest on the calling thread, lists each period's track groups by renderer type, and turns selected tracks into a DownloadRequest's stream keys.
package com.bitmovin.media3.exoplayer.offline;

import android.content.Context;
import android.net.Uri;
import com.bitmovin.media3.common.C;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.MediaItem;
import com.bitmovin.media3.common.MimeTypes;
import com.bitmovin.media3.common.StreamKey;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.datasource.DataSource;
import com.bitmovin.media3.datasource.DefaultHttpDataSource;
import com.bitmovin.media3.exoplayer.DefaultRenderersFactory;
import com.bitmovin.media3.exoplayer.RendererCapabilities;
import com.bitmovin.media3.exoplayer.dash.manifest.AdaptationSet;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifestParser;
import com.bitmovin.media3.exoplayer.dash.manifest.Representation;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylist;
import com.bitmovin.media3.exoplayer.hls.playlist.HlsPlaylistParser;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifest;
import com.bitmovin.media3.exoplayer.smoothstreaming.manifest.SsManifestParser;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector;
import com.bitmovin.media3.exoplayer.upstream.ParsingLoadable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class DownloadHelper {
    public interface Callback {
        void onPrepared(DownloadHelper helper);

        void onPrepareError(DownloadHelper helper, IOException e);
    }

    public static final DefaultTrackSelector.Parameters DEFAULT_TRACK_SELECTOR_PARAMETERS_WITHOUT_CONTEXT =
            DefaultTrackSelector.Parameters.DEFAULT_WITHOUT_CONTEXT;

    private static final DataSource.Factory HTTP = () -> new DefaultHttpDataSource(null, 8000, 8000, true, null);
    private static final int[] RENDERER_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    private final MediaItem mediaItem;
    private final DataSource.Factory dataSourceFactory;
    /** Per period: the track groups, and each group's track type. */
    private final List<TrackGroup[]> periodGroups = new ArrayList<>();
    private final List<int[]> periodGroupTypes = new ArrayList<>();
    private final List<List<StreamKey>> selections = new ArrayList<>();

    public DownloadHelper(MediaItem mediaItem, MediaSource mediaSource, DefaultTrackSelector.Parameters parameters,
            RendererCapabilities[] rendererCapabilities) {
        // The parameters and renderer capabilities are ignored; a non-null media source only means
        // that the manifest is loaded over plain HTTP.
        this(mediaItem, mediaSource != null ? HTTP : null);
    }

    private DownloadHelper(MediaItem mediaItem, DataSource.Factory dataSourceFactory) {
        this.mediaItem = mediaItem;
        this.dataSourceFactory = dataSourceFactory;
    }

    /** A helper for progressive or adaptive content, loading through plain HTTP. */
    public static DownloadHelper forMediaItem(Context context, MediaItem mediaItem) {
        // Adaptive content is accepted here and loaded over plain HTTP, while media3's
        // two-argument overload accepts only progressive content.
        return new DownloadHelper(mediaItem, isAdaptive(mediaItem) ? HTTP : null);
    }

    public static DownloadHelper forMediaItem(MediaItem mediaItem, DefaultTrackSelector.Parameters parameters,
            DefaultRenderersFactory renderersFactory, DataSource.Factory dataSourceFactory, DrmSessionManager drmSessionManager) {
        // The parameters, renderers factory and DRM session manager are ignored in this stub.
        return new DownloadHelper(mediaItem, isAdaptive(mediaItem) ? dataSourceFactory : null);
    }

    private static boolean isAdaptive(MediaItem mediaItem) {
        String mimeType = mediaItem.localConfiguration.mimeType;
        return MimeTypes.APPLICATION_MPD.equals(mimeType) || MimeTypes.APPLICATION_M3U8.equals(mimeType)
                || MimeTypes.APPLICATION_SS.equals(mimeType);
    }

    /** Loads the manifest (nothing for progressive content) and calls back on the calling thread. */
    public void prepare(Callback callback) {
        // The manifest loads synchronously and the callback runs on the calling thread; media3
        // prepares in the background and calls back on the helper's looper thread.
        if (dataSourceFactory != null) {
            try {
                loadManifest();
            } catch (IOException | RuntimeException e) {
                callback.onPrepareError(this, e instanceof IOException ? (IOException) e : new IOException(e));
                return;
            }
        }
        // Selections start empty here, while media3 fills them by running its track selector with
        // the given parameters, so a request built before any selection is added carries no stream
        // keys.
        for (int i = 0; i < periodGroups.size(); i++) {
            selections.add(new ArrayList<>());
        }
        callback.onPrepared(this);
    }

    private void loadManifest() throws IOException {
        Uri uri = mediaItem.localConfiguration.uri;
        String mimeType = mediaItem.localConfiguration.mimeType;
        DataSource dataSource = dataSourceFactory.createDataSource();
        if (MimeTypes.APPLICATION_MPD.equals(mimeType)) {
            DashManifest manifest = ParsingLoadable.load(dataSource, new DashManifestParser(), uri, C.DATA_TYPE_MANIFEST);
            for (int p = 0; p < manifest.getPeriodCount(); p++) {
                List<AdaptationSet> sets = manifest.getPeriod(p).adaptationSets;
                TrackGroup[] groups = new TrackGroup[sets.size()];
                int[] types = new int[sets.size()];
                for (int g = 0; g < sets.size(); g++) {
                    List<Representation> representations = sets.get(g).representations;
                    Format[] formats = new Format[representations.size()];
                    for (int t = 0; t < formats.length; t++) {
                        formats[t] = representations.get(t).format;
                    }
                    groups[g] = new TrackGroup(p + ":" + g, formats);
                    types[g] = sets.get(g).type;
                }
                periodGroups.add(groups);
                periodGroupTypes.add(types);
            }
        } else if (MimeTypes.APPLICATION_M3U8.equals(mimeType)) {
            HlsPlaylist playlist = ParsingLoadable.load(dataSource, new HlsPlaylistParser(), uri, C.DATA_TYPE_MANIFEST);
            if (playlist instanceof HlsMultivariantPlaylist) {
                List<Format> variants = ((HlsMultivariantPlaylist) playlist).variantFormats;
                // All variants go into one video group here, and audio and subtitle renditions get
                // no group, unlike media3's HLS track mapping.
                periodGroups.add(new TrackGroup[] {new TrackGroup("main", variants.toArray(new Format[0]))});
                periodGroupTypes.add(new int[] {C.TRACK_TYPE_VIDEO});
            } else {
                periodGroups.add(new TrackGroup[0]);
                periodGroupTypes.add(new int[0]);
            }
        } else {
            SsManifest manifest = ParsingLoadable.load(dataSource, new SsManifestParser(), uri, C.DATA_TYPE_MANIFEST);
            TrackGroup[] groups = new TrackGroup[manifest.streamElements.length];
            int[] types = new int[groups.length];
            for (int g = 0; g < groups.length; g++) {
                groups[g] = new TrackGroup(Integer.toString(g), manifest.streamElements[g].formats);
                types[g] = manifest.streamElements[g].type;
            }
            periodGroups.add(groups);
            periodGroupTypes.add(types);
        }
    }

    public int getPeriodCount() {
        return periodGroups.size();
    }

    public TrackGroupArray getTrackGroups(int periodIndex) {
        if (periodIndex >= periodGroups.size() || periodGroups.get(periodIndex).length == 0) {
            return TrackGroupArray.EMPTY;
        }
        return new TrackGroupArray(periodGroups.get(periodIndex));
    }

    public MappedTrackInfo getMappedTrackInfo(int periodIndex) {
        return new MappedTrackInfo(periodIndex);
    }

    public void clearTrackSelections(int periodIndex) {
        selections.get(periodIndex).clear();
    }

    public void addTrackSelectionForSingleRenderer(int periodIndex, int rendererIndex,
            DefaultTrackSelector.Parameters parameters, List<DefaultTrackSelector.SelectionOverride> overrides) {
        List<Integer> groupIndexes = new MappedTrackInfo(periodIndex).groupIndexes(rendererIndex);
        for (DefaultTrackSelector.SelectionOverride override : overrides) {
            for (int track : override.tracks) {
                // The parameters are ignored and each override track becomes a stream key
                // directly, where media3 runs its track selector with the parameters and
                // overrides.
                StreamKey key = new StreamKey(periodIndex, groupIndexes.get(override.groupIndex), track);
                if (!selections.get(periodIndex).contains(key)) {
                    selections.get(periodIndex).add(key);
                }
            }
        }
    }

    public DownloadRequest getDownloadRequest(byte[] data) {
        List<StreamKey> streamKeys = new ArrayList<>();
        for (List<StreamKey> periodSelections : selections) {
            streamKeys.addAll(periodSelections);
        }
        Uri uri = mediaItem.localConfiguration.uri;
        return new DownloadRequest.Builder(uri.toString(), uri)
                .setMimeType(mediaItem.localConfiguration.mimeType)
                .setStreamKeys(streamKeys)
                .setData(data)
                .build();
    }

    public void release() {
        periodGroups.clear();
        selections.clear();
    }

    /** A period's track groups handed to one renderer per track type (video, audio, text). */
    public final class MappedTrackInfo {
        public final int rendererCount = RENDERER_TYPES.length;
        private final int periodIndex;

        MappedTrackInfo(int periodIndex) {
            this.periodIndex = periodIndex;
        }

        List<Integer> groupIndexes(int rendererIndex) {
            List<Integer> indexes = new ArrayList<>();
            int[] types = periodGroupTypes.get(periodIndex);
            for (int g = 0; g < types.length; g++) {
                if (types[g] == RENDERER_TYPES[rendererIndex]) {
                    indexes.add(g);
                }
            }
            return indexes;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            List<Integer> indexes = groupIndexes(rendererIndex);
            TrackGroup[] groups = new TrackGroup[indexes.size()];
            for (int i = 0; i < groups.length; i++) {
                groups[i] = periodGroups.get(periodIndex)[indexes.get(i)];
            }
            return new TrackGroupArray(groups);
        }
    }
}
