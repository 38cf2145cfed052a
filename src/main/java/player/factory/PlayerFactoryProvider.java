package player.factory;

/**
 * Adds no members to PlaylistPlayer or to its nested PlaylistPlayerFactory.
 */
public interface PlayerFactoryProvider extends PlaylistPlayer {
    interface NestedFactoryProvider extends PlaylistPlayer.PlaylistPlayerFactory {
    }
}
