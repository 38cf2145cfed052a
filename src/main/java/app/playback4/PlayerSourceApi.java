/*
 * Extends CastDisposable with reading the source list, inserting a source at an index, removing
 * one, and registering a PlaylistPlayer.
 */
package app.playback4;

import lifecycle.CastDisposable;
import java.util.List;
import player.factory.PlaylistPlayer;

public interface PlayerSourceApi extends CastDisposable {
    void addListener(PlaylistPlayer playlistPlayer);

    List<PlayerSource> getSourceList();

    void insertSource(PlayerSource playerSource, int index);

    void removeSource(PlayerSource playerSource);
}
