/*
 * Top-level player contract that hands out the Player and a PlaylistPlayerFactory for
 * playlist-level players. Its factory takes a context, player config, license key holder and
 * ExoPlayerConfig.
 */
package player.factory;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;

public interface PlayerHost {
    PlaylistPlayer.PlaylistPlayerFactory getPlaylistFactory();

    Player getPlayer();

    interface PlayerHostFactory {
        PlayerHost create(Context context, PlayerConfig playerConfig, app.playback4.LicenseKeyHolder licenseKeyHolder, app.playback3.ExoPlayerConfig exoPlayerConfig);
    }
}
