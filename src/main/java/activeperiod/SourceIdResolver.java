package activeperiod;

import com.bitmovin.player.api.source.SourceType;

import g2.v_2;

/**
 * Maps a source type and track info to a string id.
 */
public interface SourceIdResolver {
    String resolveId(SourceType sourceType, v_2 trackInfo);
}
