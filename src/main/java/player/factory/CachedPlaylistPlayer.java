/*
 * A PlaylistPlayer subtype whose factory adds nothing to PlaylistPlayerFactory.
 */
package player.factory;

public interface CachedPlaylistPlayer extends PlaylistPlayer {
    interface CachedPlaylistPlayerFactory extends PlaylistPlayer.PlaylistPlayerFactory {
    }
}
