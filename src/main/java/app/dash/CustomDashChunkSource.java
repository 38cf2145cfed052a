/*
 * Builds each sample stream of a DASH period as a NoRetryChunkStream; the constructor forwards
 * every argument unchanged. buildSampleStream gathers the representation's embedded event-message
 * group (first format only, type 5) and closed-caption group (every format, type 3) into parallel
 * format and type arrays. It then asks the chunk source factory for a DashChunkSource, wraps it in
 * the stream, and records the stream's emsg handler in the shared trackEmsgHandlerBySampleStream
 * map.
 */
package app.dash;

import chunk.NoRetryChunkStream;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.datasource.TransferListener;
import com.bitmovin.media3.exoplayer.analytics.PlayerId;
import com.bitmovin.media3.exoplayer.dash.BaseUrlExclusionList;
import com.bitmovin.media3.exoplayer.dash.DashChunkSource;
import com.bitmovin.media3.exoplayer.dash.DashMediaPeriod;
import com.bitmovin.media3.exoplayer.dash.PlayerEmsgHandler;
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest;
import com.bitmovin.media3.exoplayer.drm.DrmSessionEventListener;
import com.bitmovin.media3.exoplayer.drm.DrmSessionManager;
import com.bitmovin.media3.exoplayer.source.CompositeSequenceableLoaderFactory;
import com.bitmovin.media3.exoplayer.source.MediaSourceEventListener;
import com.bitmovin.media3.exoplayer.source.chunk.ChunkSampleStream;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.upstream.Allocator;
import com.bitmovin.media3.exoplayer.upstream.CmcdConfiguration;
import com.bitmovin.media3.exoplayer.upstream.LoadErrorHandlingPolicy;
import com.bitmovin.media3.exoplayer.upstream.LoaderErrorThrower;

import java.util.ArrayList;
import java.util.List;

public class CustomDashChunkSource extends DashMediaPeriod {

    public CustomDashChunkSource(int manifestPeriodIndex, DashManifest manifest, BaseUrlExclusionList baseUrlExclusionList, int streamElementIndex, DashChunkSource.Factory chunkSourceFactory, TransferListener transferListener, CmcdConfiguration dataConfig, DrmSessionManager drmSessionManager, DrmSessionEventListener.EventDispatcher drmEventDispatcher, LoadErrorHandlingPolicy loadErrorHandlingPolicy, MediaSourceEventListener.EventDispatcher mediaSourceEventDispatcher, long elapsedRealtimeOffsetMs, LoaderErrorThrower manifestLoaderErrorThrower, Allocator allocator, CompositeSequenceableLoaderFactory eventLogger, PlayerEmsgHandler.PlayerEmsgCallback playerEmsgCallback, PlayerId playerId) {
        super(manifestPeriodIndex, manifest, baseUrlExclusionList, streamElementIndex, chunkSourceFactory, transferListener, dataConfig, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, elapsedRealtimeOffsetMs, manifestLoaderErrorThrower, allocator, eventLogger, playerEmsgCallback, playerId);
    }

    @Override
    protected ChunkSampleStream buildSampleStream(DashMediaPeriod.TrackGroupInfo representationHolder, ExoTrackSelection trackSelection, long positionUs) {
        TrackGroup eventTrackGroup;
        TrackGroup embeddedTrackGroup;
        PlayerEmsgHandler.PlayerTrackEmsgHandler activeBreak;

        // An index of -1 marks a group the representation lacks; any other value indexes this
        // period's trackGroups.
        int primaryTrackGroupIndex = representationHolder.embeddedEventMessageTrackGroupIndex;
        boolean enablePrimaryGroup = primaryTrackGroupIndex != -1;
        if (enablePrimaryGroup) {
            eventTrackGroup = trackGroups.get(primaryTrackGroupIndex);
        } else {
            eventTrackGroup = null;
        }
        // Counts array slots: one for the event group plus one per caption format. Example: both
        // groups present with 2 caption formats gives 3 slots.
        int eventGroupCount = enablePrimaryGroup ? 1 : 0;
        int embeddedTrackGroupIndex = representationHolder.embeddedClosedCaptionTrackGroupIndex;
        boolean enableEmbeddedGroup = embeddedTrackGroupIndex != -1;
        if (enableEmbeddedGroup) {
            embeddedTrackGroup = trackGroups.get(embeddedTrackGroupIndex);
            eventGroupCount += embeddedTrackGroup.length;
        } else {
            embeddedTrackGroup = null;
        }
        // Parallel arrays: slot i pairs a format with its type, with the event slot first and the
        // captions after it.
        Format[] embeddedTrackGroupFormats = new Format[eventGroupCount];
        int[] embeddedTrackTypes = new int[eventGroupCount];

        int formatIndex = 0;
        if (enablePrimaryGroup) {
            // Only the event group's first format is taken, whatever the group's length.
            embeddedTrackGroupFormats[0] = eventTrackGroup.getFormat(0);
            embeddedTrackTypes[0] = 5;
            // formatIndex becomes 1 so captions start after the event slot; without the event
            // group they start at 0.
            formatIndex = 0 + 1;
        }

        // Holds caption formats only; this list, not the arrays, goes to the chunk source.
        List<Format> embeddedFormats = new ArrayList<>();
        if (enableEmbeddedGroup) {
            for (int index = 0; index < embeddedTrackGroup.length; ++index) {
                Format format = embeddedTrackGroup.getFormat(index);
                embeddedTrackGroupFormats[formatIndex] = format;
                embeddedTrackTypes[formatIndex] = 3;
                embeddedFormats.add(format);
                formatIndex++;
            }
        }

        // activeBreak is non-null only when manifest.dynamic holds and the primary group exists.
        if (manifest.dynamic && enablePrimaryGroup) {
            // A fresh per-stream handler taken from the period's shared playerEmsgHandler.
            activeBreak = playerEmsgHandler.newPlayerTrackEmsgHandler();
        } else {
            activeBreak = null;
        }

        DashChunkSource chunkSource;
        // enablePrimaryGroup tells the chunk source whether an event track exists; the last
        // argument is null.
        chunkSource = chunkSourceFactory.createDashChunkSource(manifestLoaderErrorThrower, manifest, baseUrlExclusionList, periodIndex,
                representationHolder.adaptationSetIndices, trackSelection, representationHolder.trackType, elapsedRealtimeOffsetMs,
                enablePrimaryGroup, embeddedFormats, activeBreak, transferListener, playerId, null);

        // The period passes itself to the stream, along with the shared allocator and the DRM and
        // error-handling objects it was built with.
        ChunkSampleStream stream =
                new NoRetryChunkStream(
                        representationHolder.trackType,
                        embeddedTrackTypes,
                        embeddedTrackGroupFormats,
                        chunkSource,
                        this,
                        allocator,
                        positionUs,
                        drmSessionManager,
                        drmEventDispatcher,
                        loadErrorHandlingPolicy,
                        mediaSourceEventDispatcher);

        // The map is period state shared across calls, so the put runs under this lock; the stored
        // value is null when no handler was made.
        synchronized (this) {
            trackEmsgHandlerBySampleStream.put(stream, activeBreak);
        }

        return stream;
    }
}
