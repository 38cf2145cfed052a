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

    /** The active source, or null: findActiveSource under the name most callers use. */
    default PlayerSource activeSource() {
        return findActiveSource();
    }

    default PlayerSource getActiveSource() {
        return findActiveSource();
    }
}
