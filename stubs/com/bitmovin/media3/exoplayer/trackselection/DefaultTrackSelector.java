// Stands in for media3's DefaultTrackSelector (plain, with the fork's per-period hooks): each renderer
// gets the tracks of an override of one of its groups, else the handled tracks of its first group
// with any; the factory turns them into selections. Parameters hold the overrides.
package com.bitmovin.media3.exoplayer.trackselection;

import android.content.Context;
import android.util.Pair;
import com.bitmovin.media3.common.Format;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.common.TrackSelectionOverride;
import com.bitmovin.media3.exoplayer.RendererCapabilities;
import com.bitmovin.media3.exoplayer.RendererConfiguration;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultTrackSelector extends MappingTrackSelector {
    public static final class Parameters {
        public static final Parameters DEFAULT_WITHOUT_CONTEXT = new Builder().build();
        public static final Parameters DEFAULT = DEFAULT_WITHOUT_CONTEXT;

        public final Map<TrackGroup, TrackSelectionOverride> overrides;
        public final boolean disableMainDecodingDuringAds;
        public final int maxVideoBitrate;
        public final boolean tunnelingEnabled;

        private Parameters(Builder builder) {
            this.overrides = Collections.unmodifiableMap(new HashMap<>(builder.overrides));
            this.disableMainDecodingDuringAds = builder.disableMainDecodingDuringAds;
            this.maxVideoBitrate = builder.maxVideoBitrate;
            this.tunnelingEnabled = builder.tunnelingEnabled;
        }

        public Builder buildUpon() {
            return new Builder(this);
        }

        public static final class Builder {
            private final Map<TrackGroup, TrackSelectionOverride> overrides = new HashMap<>();
            private boolean disableMainDecodingDuringAds;
            private int maxVideoBitrate = Integer.MAX_VALUE;
            private boolean tunnelingEnabled;

            public Builder() {}

            private Builder(Parameters parameters) {
                overrides.putAll(parameters.overrides);
                disableMainDecodingDuringAds = parameters.disableMainDecodingDuringAds;
                maxVideoBitrate = parameters.maxVideoBitrate;
                tunnelingEnabled = parameters.tunnelingEnabled;
            }

            public Builder setMaxVideoBitrate(int maxVideoBitrate) {
                this.maxVideoBitrate = maxVideoBitrate;
                return this;
            }

            public Builder setTunnelingEnabled(boolean tunnelingEnabled) {
                this.tunnelingEnabled = tunnelingEnabled;
                return this;
            }

            /** Replaces an override of the same group. */
            public Builder addOverride(TrackSelectionOverride override) {
                overrides.put(override.mediaTrackGroup, override);
                return this;
            }

            public Builder clearOverride(TrackGroup mediaTrackGroup) {
                overrides.remove(mediaTrackGroup);
                return this;
            }

            public Builder setDisableMainDecodingDuringAds(boolean disableMainDecodingDuringAds) {
                this.disableMainDecodingDuringAds = disableMainDecodingDuringAds;
                return this;
            }

            public Parameters build() {
                return new Parameters(this);
            }
        }
    }

    /** Selects tracks of one track group of a renderer. */
    public static final class SelectionOverride {
        public final int groupIndex;
        public final int[] tracks;

        public SelectionOverride(int groupIndex, int... tracks) {
            this.groupIndex = groupIndex;
            this.tracks = tracks;
        }
    }

    private final ExoTrackSelection.Factory trackSelectionFactory;
    private Parameters parameters;

    public DefaultTrackSelector(Context context, Parameters parameters, ExoTrackSelection.Factory trackSelectionFactory) {
        this.parameters = parameters;
        this.trackSelectionFactory = trackSelectionFactory;
    }

    public Parameters getParameters() {
        return parameters;
    }

    public void setParameters(Parameters parameters) {
        // Only stores the parameters, unlike media3, whose setParameters invalidates the
        // selections when the parameters change so that the player selects again.
        this.parameters = parameters;
    }

    public Parameters.Builder buildUponParameters() {
        return parameters.buildUpon();
    }

    public void setParameters(Parameters.Builder parametersBuilder) {
        setParameters(parametersBuilder.build());
    }

    protected Parameters getParametersForPeriod(MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline, MappedTrackInfo mappedTrackInfo) {
        return parameters;
    }

    protected List getSourceTracks(String sourceId) {
        return Collections.emptyList();
    }

    protected List getOverrideTracks(String sourceId) {
        return Collections.emptyList();
    }

    protected void onEmsgTrack(String sourceId, Format format) {}

    protected boolean isEmsgTrackForOtherSource(Format format, String sourceId, String otherSourceId) {
        return false;
    }

    @Override
    protected Pair<RendererConfiguration[], ExoTrackSelection[]> selectTracks(MappedTrackInfo mappedTrackInfo, int[][][] rendererFormatSupports,
            int[] rendererMixedMimeTypeAdaptationSupport, MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline, Boolean isAdsMediaPeriod) {
        // Only overrides are read from these parameters. Media3 also drops video tracks above
        // maxVideoBitrate and, with tunnelingEnabled, gives a tunneling configuration instead of
        // the default one.
        Parameters periodParameters = getParametersForPeriod(mediaPeriodId, timeline, mappedTrackInfo);
        int rendererCount = mappedTrackInfo.getRendererCount();
        ExoTrackSelection.Definition[] definitions = new ExoTrackSelection.Definition[rendererCount];
        for (int r = 0; r < rendererCount; r++) {
            TrackGroupArray groups = mappedTrackInfo.getTrackGroups(r);
            for (int g = 0; g < groups.length && definitions[r] == null; g++) {
                TrackSelectionOverride override = periodParameters.overrides.get(groups.get(g));
                // An override with no track indices is skipped here and the handled tracks are
                // used, unlike media3, where it leaves that renderer without a selection.
                if (override != null && !override.trackIndices.isEmpty()) {
                    definitions[r] = new ExoTrackSelection.Definition(groups.get(g),
                            override.trackIndices.stream().mapToInt(Integer::intValue).toArray(), 0);
                }
            }
            // Takes every handled track of the first group that has any, unlike media3, which
            // scores groups and tracks (language, role, size, bitrate) and may fall back to tracks
            // that exceed capabilities.
            for (int g = 0; g < groups.length && definitions[r] == null; g++) {
                List<Integer> handled = new ArrayList<>();
                for (int t = 0; t < groups.get(g).length; t++) {
                    if (rendererFormatSupports[r][g][t] == RendererCapabilities.FORMAT_HANDLED) {
                        handled.add(t);
                    }
                }
                if (!handled.isEmpty()) {
                    definitions[r] = new ExoTrackSelection.Definition(groups.get(g), handled.stream().mapToInt(Integer::intValue).toArray(), 0);
                }
            }
        }
        ExoTrackSelection[] selections = trackSelectionFactory.createTrackSelections(definitions, getBandwidthMeter(), mediaPeriodId, timeline);
        RendererConfiguration[] configurations = new RendererConfiguration[rendererCount];
        for (int r = 0; r < rendererCount; r++) {
            configurations[r] = selections[r] == null ? null : RendererConfiguration.DEFAULT;
        }
        return Pair.create(configurations, selections);
    }
}
