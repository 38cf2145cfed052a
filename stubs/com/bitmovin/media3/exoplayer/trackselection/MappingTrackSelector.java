// Stands in for media3's MappingTrackSelector: maps each track group to the first renderer of its
// track type and hands the mapping to the subclass (with the fork's period, timeline and ad flag).
package com.bitmovin.media3.exoplayer.trackselection;

import android.util.Pair;
import com.bitmovin.media3.common.Timeline;
import com.bitmovin.media3.common.TrackGroup;
import com.bitmovin.media3.common.Tracks;
import com.bitmovin.media3.exoplayer.RendererCapabilities;
import com.bitmovin.media3.exoplayer.RendererConfiguration;
import com.bitmovin.media3.exoplayer.source.MediaSource;
import com.bitmovin.media3.exoplayer.source.TrackGroupArray;
import java.util.ArrayList;
import java.util.List;

public abstract class MappingTrackSelector extends TrackSelector {
    public static final class MappedTrackInfo {
        private final int[] rendererTrackTypes;
        private final TrackGroupArray[] rendererTrackGroups;
        private final int[][][] rendererFormatSupports;

        public MappedTrackInfo(int[] rendererTrackTypes, TrackGroupArray[] rendererTrackGroups, int[][][] rendererFormatSupports) {
            this.rendererTrackTypes = rendererTrackTypes;
            this.rendererTrackGroups = rendererTrackGroups;
            this.rendererFormatSupports = rendererFormatSupports;
        }

        public int getRendererCount() {
            return rendererTrackTypes.length;
        }

        public int getRendererType(int rendererIndex) {
            return rendererTrackTypes[rendererIndex];
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return rendererTrackGroups[rendererIndex];
        }

        public int getTrackSupport(int rendererIndex, int groupIndex, int trackIndex) {
            return rendererFormatSupports[rendererIndex][groupIndex][trackIndex];
        }
    }

    private MappedTrackInfo currentMappedTrackInfo;

    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        return currentMappedTrackInfo;
    }

    @Override
    public final TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray trackGroups,
            MediaSource.MediaPeriodId periodId, Timeline timeline) {
        return selectTracks(rendererCapabilities, trackGroups, periodId, timeline, false);
    }

    /** The fork's form: the period may be an ad's. */
    public final TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray trackGroups,
            MediaSource.MediaPeriodId periodId, Timeline timeline, boolean isAdsMediaPeriod) {
        int rendererCount = rendererCapabilities.length;
        List<List<TrackGroup>> groups = new ArrayList<>();
        for (int r = 0; r < rendererCount; r++) {
            groups.add(new ArrayList<>());
        }
        for (int g = 0; g < trackGroups.length; g++) {
            TrackGroup group = trackGroups.get(g);
            // Maps by track type to the first matching renderer, unlike media3, which picks the
            // renderer with the best format support; here a group no renderer matches is dropped,
            // where media3 keeps it as unmapped.
            for (int r = 0; r < rendererCount; r++) {
                if (rendererCapabilities[r].getTrackType() == group.type) {
                    groups.get(r).add(group);
                    break;
                }
            }
        }
        int[] types = new int[rendererCount];
        TrackGroupArray[] rendererGroups = new TrackGroupArray[rendererCount];
        int[][][] support = new int[rendererCount][][];
        for (int r = 0; r < rendererCount; r++) {
            types[r] = rendererCapabilities[r].getTrackType();
            rendererGroups[r] = new TrackGroupArray(groups.get(r).toArray(new TrackGroup[0]));
            support[r] = new int[rendererGroups[r].length][];
            for (int g = 0; g < rendererGroups[r].length; g++) {
                TrackGroup group = rendererGroups[r].get(g);
                support[r][g] = new int[group.length];
                for (int t = 0; t < group.length; t++) {
                    support[r][g][t] = rendererCapabilities[r].supportsFormat(group.getFormat(t));
                }
            }
        }
        MappedTrackInfo mappedTrackInfo = new MappedTrackInfo(types, rendererGroups, support);
        Pair<RendererConfiguration[], ExoTrackSelection[]> result =
                selectTracks(mappedTrackInfo, support, new int[rendererCount], periodId, timeline, isAdsMediaPeriod);
        // Set at selection time, unlike media3, which sets it only when the selection is
        // activated.
        currentMappedTrackInfo = mappedTrackInfo;
        List<Tracks.Group> trackGroupsWithSelection = new ArrayList<>();
        for (int r = 0; r < rendererCount; r++) {
            ExoTrackSelection selection = result.second[r];
            for (int g = 0; g < rendererGroups[r].length; g++) {
                TrackGroup group = rendererGroups[r].get(g);
                boolean[] selected = new boolean[group.length];
                if (selection != null && selection.getTrackGroup() == group) {
                    if (selection instanceof BaseTrackSelection) {
                        for (int i = 0; i < ((BaseTrackSelection) selection).length; i++) {
                            selected[((BaseTrackSelection) selection).getIndexInTrackGroup(i)] = true;
                        }
                    } else {
                        selected[selection.getSelectedIndexInTrackGroup()] = true;
                    }
                }
                // No group is marked adaptive here, unlike media3, which marks a group adaptive
                // when its selection can adapt.
                trackGroupsWithSelection.add(new Tracks.Group(group, false, support[r][g], selected));
            }
        }
        return new TrackSelectorResult(result.first, result.second, new Tracks(trackGroupsWithSelection));
    }

    protected abstract Pair<RendererConfiguration[], ExoTrackSelection[]> selectTracks(MappedTrackInfo mappedTrackInfo,
            int[][][] rendererFormatSupports, int[] rendererMixedMimeTypeAdaptationSupport, MediaSource.MediaPeriodId mediaPeriodId,
            Timeline timeline, Boolean isAdsMediaPeriod);
}
