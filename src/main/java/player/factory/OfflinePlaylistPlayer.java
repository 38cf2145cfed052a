/*
 * A PlaylistPlayer subtype whose factory adds nothing to PlaylistPlayerFactory.
 */
package player.factory;

public interface OfflinePlaylistPlayer extends PlaylistPlayer {
    interface OfflinePlaylistPlayerFactory extends PlaylistPlayer.PlaylistPlayerFactory {
    }
}
