package player.factory;

import com.bitmovin.player.api.playlist.PlaylistConfig;

import playlist.PlaylistDownloader;
import playlist.PlaylistPlayerState;

/**
 * Playlist-level access to the source factory, the playlist player state and the downloader.
 */
public interface PlaylistPlayer {
    LiveSource.LiveSourceFactory getSourceFactory();

    PlaylistPlayerState getPlaylistPlayerState();

    PlaylistDownloader getPlaylistDownloader();

    /**
     * Builds one playlist player for the given playlist configuration.
     */
    interface PlaylistPlayerFactory {
        PlaylistPlayer create(PlaylistConfig playlistConfig);
    }
}
