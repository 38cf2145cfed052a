package app.playback4;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.api.playlist.PlaylistOptions;

/**
 * Read and write access to player configuration and the device and framework values that go with
 * it.
 */
public interface PlayerSettings {
    /**
     * The only setter here; every other member is read-only.
     */
    void setPlaylistOptions(PlaylistOptions playlistOptions);

    double getBufferDurationSeconds();

    PlayerConfig getPlayerConfig();

    String getDeviceInfo();

    double getMinTimeShiftBufferDepth2();

    String getFrameworkName();

    String getLicenseUrl();

    String getPackageName2();

    PlaylistOptions getPlaylistOptions();

    String getPlatform();

    double getTimeoutSeconds();

    int getRetryLimit();

    String getPlayerVersion();
}
