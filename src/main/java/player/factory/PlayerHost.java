package player.factory;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;

/**
 * Top-level host that exposes the player and a factory for playlists bound to it.
 */
public interface PlayerHost {
    PlaylistPlayer.PlaylistPlayerFactory getPlayerFactory();

    Player getPlayer();

    /**
     * Takes the same four inputs as the player component builder.
     */
    interface PlayerHostFactory {
        PlayerHost create(Context context, PlayerConfig playerConfig, playlist.StreamSettings streamSettings, session.PlayerSettings playerSettings);
    }
}
