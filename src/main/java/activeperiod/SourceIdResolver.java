/*
 * Maps a source type and a media Format to a string identifier.
 */
package activeperiod;

import com.bitmovin.player.api.source.SourceType;

import com.bitmovin.media3.common.Format;

public interface SourceIdResolver {
    String resolveId(SourceType sourceType, Format trackInfo);
}
