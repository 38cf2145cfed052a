/*
 * A PlaylistPlayer subtype whose factory adds nothing to PlaylistPlayerFactory.
 */
package player.factory;

public interface LivePlaylistPlayer extends PlaylistPlayer {
    interface LivePlaylistPlayerFactory extends PlaylistPlayer.PlaylistPlayerFactory {
    }
}
