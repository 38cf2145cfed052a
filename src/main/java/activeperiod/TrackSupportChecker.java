package activeperiod;

import g2.m0_2;

/**
 * Decides whether one track, found by group and track index, can be used.
 */
public interface TrackSupportChecker {
    boolean isSupported(m0_2 trackGroupInfo, int groupIndex, int trackIndex);
}
