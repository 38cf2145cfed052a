package app.audio.tracks;

import g2.TrackGroupInfo;

import gm.BlockFunction;

import java.util.List;

public interface QualityProvider {
    /**
     * Returns a raw List, so callers must cast each element.
     */
    List getTracks(TrackGroupInfo trackGroupInfo, BlockFunction predicate);
}
