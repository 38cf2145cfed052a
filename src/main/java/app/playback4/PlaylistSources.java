package app.playback4;

import java.util.List;

/**
 * Looks up the sources of the playlist, either by id or as the active source.
 */
public interface PlaylistSources {
    PlayerSource findActiveSource();

    PlayerSource findSource(String sourceId);

    PlayerSource getSource(String sourceId);

    List<PlayerSource> getSources();

    PlayerSource requireActiveSource();
}
