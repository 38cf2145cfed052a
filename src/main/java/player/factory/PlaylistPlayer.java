/*
 * Playlist-level contract that exposes a source factory, a PlayerStatus and a PlayerSourceApi. Its
 * factory builds one from each PlaylistConfig passed to createPlaylistComponent.
 */
package player.factory;

import com.bitmovin.player.api.playlist.PlaylistConfig;

import app.playback4.PlayerSourceApi;
import app.playback4.PlayerStatus;

public interface PlaylistPlayer {
    LiveSource.LiveSourceFactory getSourceFactory();

    PlayerStatus getPlaylistPlayerState();

    PlayerSourceApi getPlaylistDownloader();

    interface PlaylistPlayerFactory {
        PlaylistPlayer createPlaylistComponent(PlaylistConfig playlistConfig);
    }
}
