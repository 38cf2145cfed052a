/*
 * Decides whether one track, given by group and track index, is supported.
 */
package activeperiod;

import com.bitmovin.media3.common.TrackGroup;

public interface TrackSupportChecker {
    boolean isSupported(TrackGroup trackGroupInfo, int groupIndex, int trackIndex);
}
