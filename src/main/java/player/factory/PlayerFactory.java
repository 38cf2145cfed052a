/*
 * Extends PlayerHost and declares a nested builder that creates a PlayerFactory from a Context and
 * three configuration objects.
 */
package player.factory;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

import app.playback3.ExoPlayerConfig;
import app.playback4.PlaylistSourceConfig;

public interface PlayerFactory extends PlayerHost {
    interface PlayerFactoryBuilder {
        PlayerFactory create(final Context context, final PlayerConfig playerConfig, final PlaylistSourceConfig playlistSourceConfig, final ExoPlayerConfig exoPlayerConfig);
    }
}
