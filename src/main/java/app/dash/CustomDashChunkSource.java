package app.dash;

import analytics.PlayerId;

import baseurl.BaseUrlExclusionList;

import chunk.NoRetryChunkStream;

import com.bitmovin.media3.exoplayer.source.s_2;

import composite.CompositeLoaderFactory;

import java.util.ArrayList;
import java.util.List;

import loading.Allocator;
import loading.ManifestLoaderErrorThrower;
import loading.MediaDataConfig;

import manifest.DashManifest;

import mediacommon.TrackGroupInfo;
import mediacommon.TrackInfo;

import samplestream.ChunkSampleStream;

import trackselection.TrackSelection;

import transfer.TransferListener;

/**
 * Overrides stream creation to return NoRetryChunkStream instances. The constructor hands every
 * argument straight to the base class.
 */
public class CustomDashChunkSource extends com.bitmovin.media3.exoplayer.dash.b_2 {

    public CustomDashChunkSource(int manifestPeriodIndex, DashManifest manifest, BaseUrlExclusionList baseUrlExclusionList, int streamElementIndex, com.bitmovin.media3.exoplayer.dash.a_2.a_3 chunkSourceFactory, TransferListener transferListener, MediaDataConfig dataConfig, com.bitmovin.media3.exoplayer.drm.i_2 drmSessionManager, com.bitmovin.media3.exoplayer.drm.h_2.a_2 drmEventDispatcher, com.bitmovin.media3.exoplayer.upstream.b_2 loadErrorHandlingPolicy, s_2.a_2 mediaSourceEventDispatcher, long elapsedRealtimeOffsetMs, ManifestLoaderErrorThrower manifestLoaderErrorThrower, Allocator allocator, CompositeLoaderFactory eventLogger, com.bitmovin.media3.exoplayer.dash.f_2.b_2 playerEmsgCallback, PlayerId playerId) {
        super(manifestPeriodIndex, manifest, baseUrlExclusionList, streamElementIndex, chunkSourceFactory, transferListener, dataConfig, drmSessionManager, drmEventDispatcher, loadErrorHandlingPolicy, mediaSourceEventDispatcher, elapsedRealtimeOffsetMs, manifestLoaderErrorThrower, allocator, eventLogger, playerEmsgCallback, playerId);
    }

    @Override
    protected ChunkSampleStream x(com.bitmovin.media3.exoplayer.dash.b_2.a_2 representationHolder, TrackSelection trackSelection, long positionUs) {
        TrackGroupInfo eventTrackGroup;
        TrackGroupInfo embeddedTrackGroup;
        com.bitmovin.media3.exoplayer.dash.f_2.c_2 activeBreak;

        // For both the primary and the embedded index, -1 means that group is absent.
        int primaryTrackGroupIndex = representationHolder.f;
        boolean enablePrimaryGroup = primaryTrackGroupIndex != -1;
        if (enablePrimaryGroup) {
            eventTrackGroup = j.b(primaryTrackGroupIndex);
        } else {
            eventTrackGroup = null;
        }
        // Array sizing example: a primary group plus an embedded group of 2 tracks gives 3 slots.
        // Slot 0 holds the primary format and slots 1 and 2 hold the embedded ones.
        int eventGroupCount = enablePrimaryGroup ? 1 : 0;
        int embeddedTrackGroupIndex = representationHolder.g;
        boolean enableEmbeddedGroup = embeddedTrackGroupIndex != -1;
        if (enableEmbeddedGroup) {
            embeddedTrackGroup = j.b(embeddedTrackGroupIndex);
            eventGroupCount += embeddedTrackGroup.length;
        } else {
            embeddedTrackGroup = null;
        }
        TrackInfo[] embeddedTrackGroupFormats = new TrackInfo[eventGroupCount];
        int[] embeddedTrackTypes = new int[eventGroupCount];

        int formatIndex = 0;
        if (enablePrimaryGroup) {
            embeddedTrackGroupFormats[0] = eventTrackGroup.getFormat(0);
            // The primary group contributes only its first format, with type 5. Each embedded
            // format gets type 3 below.
            embeddedTrackTypes[0] = 5;
            formatIndex = 0 + 1;
        }

        List<TrackInfo> embeddedFormats = new ArrayList<>();
        if (enableEmbeddedGroup) {
            for (int index = 0; index < embeddedTrackGroup.length; ++index) {
                TrackInfo format = embeddedTrackGroup.getFormat(index);
                embeddedTrackGroupFormats[formatIndex] = format;
                embeddedTrackTypes[formatIndex] = 3;
                // embeddedFormats collects only the embedded formats, without the primary entry,
                // for the chunk source call.
                embeddedFormats.add(format);
                formatIndex++;
            }
        }

        // activeBreak is non-null only when T.dynamic holds and the primary group exists.
        if (T.dynamic && enablePrimaryGroup) {
            activeBreak = m.k();
        } else {
            activeBreak = null;
        }

        com.bitmovin.media3.exoplayer.dash.a_2 chunkSource;
        chunkSource = b.d(h, T, f, U, representationHolder.a, trackSelection, representationHolder.b, g, enablePrimaryGroup,
                embeddedFormats, activeBreak, c, q, null);

        ChunkSampleStream stream =
                new NoRetryChunkStream(
                        representationHolder.b,
                        embeddedTrackTypes,
                        embeddedTrackGroupFormats,
                        chunkSource,
                        this,
                        i,
                        positionUs,
                        d,
                        p,
                        e,
                        o);

        // Guarded by this instance's lock. Each stream is recorded with its activeBreak, which may
        // be null.
        synchronized (this) {
            n.put(stream, activeBreak);
        }

        return stream;
    }
}
