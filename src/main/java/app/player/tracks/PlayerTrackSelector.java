/*
 * Customizes the engine's default track selector. Per-source track lists and override lists are
 * looked up by source id, and an optional ParametersAdjuster rewrites the parameters of each
 * period whose source id is known. After each selection for a non-ad period, every
 * AdaptiveTrackSelection of this package on an audio or video renderer receives the matching
 * QualityEvaluator. Emsg tracks are matched to sources through an id suffix, and emsg tracks are
 * forwarded to an optional listener. The track maps must be installed with setSourceTracks and
 * setOverrideTracks before any put, remove or lookup.
 */
package app.player.tracks;

import android.content.Context;
import android.util.Pair;

import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.player.api.PlayerConfig;

import app.playback3.TimelineExtensionsKt;

import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.Timeline;

import com.bitmovin.media3.exoplayer.trackselection.DefaultTrackSelector;
import com.bitmovin.media3.exoplayer.trackselection.ExoTrackSelection;
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Extends {@link DefaultTrackSelector} with per-source track lists, quality evaluators for adaptive
 * selections and an optional adjustment of the parameters per period.
 */
public class PlayerTrackSelector extends DefaultTrackSelector implements app.trackselection.TrackSelector {

    /**
     * Returns the source prefix of an emsg track id. It returns null when the format is not emsg,
     * has no id or lacks the ':emsg' suffix; 5 is the length of that suffix.
     */
    private static String stripEmsgSuffix(Format trackInfo) {
        String sampleMimeType = trackInfo.sampleMimeType;
        if (!"application/x-emsg".equals(sampleMimeType)) {
            return null;
        }
        String trackId = trackInfo.id;
        if (trackId == null) {
            return null;
        }
        if (!trackId.endsWith(":emsg")) {
            return null;
        }

        // For instance: -1:emsg -> -1
        return trackId.substring(0, trackId.length() - 5);
    }

    public interface EmsgListener {
        void onEmsg(String str, Format trackInfo);
    }

    /**
     * Raw maps from source id to track lists. Both stay null until their setters run, so every
     * accessor below depends on that call having happened first.
     */
    private Map sourceTracks;
    private Map overrideTracks;
    private AdaptiveTrackSelection.QualityEvaluator videoEvaluator;
    private AdaptiveTrackSelection.QualityEvaluator audioEvaluator;
    private EmsgListener emsgListener;
    private ParametersAdjuster parametersAdjuster;

    public PlayerTrackSelector(Context context, ExoTrackSelection.Factory factory, PlayerConfig config) {
        super(context, buildParameters(config), factory);
    }

    /**
     * Static because it runs before the super constructor. The flag is the inverse of the config's
     * enable option, so enabling main decoding during ads turns the disable parameter off.
     */
    private static DefaultTrackSelector.Parameters buildParameters(PlayerConfig config) {
        boolean disableMainDecodingDuringAds = !config.getTweaksConfig().getEnableMainContentDecodingDuringAds();
        return DefaultTrackSelector.Parameters.DEFAULT.buildUpon()
                .setDisableMainDecodingDuringAds(disableMainDecodingDuringAds)
                .build();
    }

    /** The per-source quality and track processors' changes: the tracks are selected again. */
    @Override
    public void onVideoQualityChanged() {
        invalidate();
    }

    @Override
    public void reevaluateSelection() {
        invalidate();
    }

    @Override
    public void reset() {
        // Like the two methods above, this only triggers a new selection; the stored maps,
        // evaluators and listeners are kept.
        invalidate();
    }

    public void putSourceTracks(String str, List list) {
        sourceTracks.put(str, list);
    }

    public void setVideoEvaluator(AdaptiveTrackSelection.QualityEvaluator qualityEvaluator) {
        videoEvaluator = qualityEvaluator;
    }

    public void setParametersAdjuster(ParametersAdjuster parametersAdjuster) {
        this.parametersAdjuster = parametersAdjuster;
    }

    public void removeOverrideTracks(String str) {
        overrideTracks.remove(str);
    }

    public void releaseSelector() {
        super.release();
    }

    public void removeSourceTracks(String str) {
        sourceTracks.remove(str);
    }

    public void putOverrideTracks(String str, List list) {
        overrideTracks.put(str, list);
    }

    public void setEmsgListener(EmsgListener emsgListener) {
        this.emsgListener = emsgListener;
    }

    public void setOverrideTracks(Map map) {
        overrideTracks = map;
    }

    public void setSourceTracks(Map map) {
        sourceTracks = map;
    }

    @Override
    protected List getSourceTracks(String str) {
        List list = (List) sourceTracks.get(str);
        // A source without an entry gets an empty list, never null.
        return list != null ? list : Collections.EMPTY_LIST;
    }

    @Override
    protected DefaultTrackSelector.Parameters getParametersForPeriod(MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline, MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        DefaultTrackSelector.Parameters parametersForPeriod = super.getParametersForPeriod(mediaPeriodId, timeline, mappedTrackInfo);
        String sourceIdForPeriod = TimelineExtensionsKt.getSourceIdForPeriod(timeline, mediaPeriodId);
        // The adjuster runs only when both a source id for the period and an adjuster exist.
        // Otherwise the base parameters are returned unchanged.
        return sourceIdForPeriod != null && this.parametersAdjuster != null ? this.parametersAdjuster.adjust(parametersForPeriod, sourceIdForPeriod, mediaPeriodId, mappedTrackInfo) : parametersForPeriod;
    }

    @Override
    protected List getOverrideTracks(String str) {
        List list = (List) overrideTracks.get(str);
        return list != null ? list : Collections.EMPTY_LIST;
    }

    @Override
    protected void onEmsgTrack(String str, Format trackInfo) {
        EmsgListener listener = this.emsgListener;
        if (listener != null) {
            listener.onEmsg(str, trackInfo);
        }
    }

    @Override
    protected Pair selectTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupport, int[] rendererMixedMimeTypeAdaptationSupport, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline, Boolean adsMediaPeriod) {
        Pair selectTracks = super.selectTracks(mappedTrackInfo, rendererFormatSupport, rendererMixedMimeTypeAdaptationSupport, mediaPeriodId, timeline, adsMediaPeriod);
        // Ad periods keep the base result without any evaluator attached.
        if (adsMediaPeriod) {
            return selectTracks;
        }
        int i = 0;
        while (true) {
            ExoTrackSelection[] trackSelectionArr = (ExoTrackSelection[]) selectTracks.second;
            if (i >= trackSelectionArr.length) {
                break;
            }
            ExoTrackSelection trackSelection = trackSelectionArr[i];
            // Only selections created as this package's AdaptiveTrackSelection can take an
            // evaluator. Other selection types and other renderer types are left as they are.
            if (trackSelection instanceof AdaptiveTrackSelection) {
                // 1 = audio renderer, 2 = video renderer
                int rendererType = mappedTrackInfo.getRendererType(i);
                if (rendererType != 1) {
                    if (rendererType == 2) {
                        ((AdaptiveTrackSelection) trackSelection).setEvaluator(videoEvaluator);
                    }
                } else {
                    ((AdaptiveTrackSelection) trackSelection).setEvaluator(audioEvaluator);
                }
            }
            i++;
        }
        return selectTracks;
    }

    @Override
    protected boolean isEmsgTrackForOtherSource(Format trackInfo, String str, String str2) {
        String stripEmsgSuffix = stripEmsgSuffix(trackInfo);
        // For example, an emsg track with id -1:emsg counts as foreign when neither given id is
        // -1. Any non-emsg track returns false.
        return stripEmsgSuffix != null && !stripEmsgSuffix.equals(str) && !stripEmsgSuffix.equals(str2);
    }
}
