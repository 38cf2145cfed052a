/*
 * A PlayerHost subtype whose factory takes a context, player config, license key holder and
 * ExoPlayerConfig, the same inputs as PlayerHostFactory.
 */
package player.factory;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;

public interface DrmPlayer extends PlayerHost {
    interface DrmPlayerFactory {
        DrmPlayer create(Context context, PlayerConfig playerConfig, app.playback4.LicenseKeyHolder licenseKeyHolder, app.playback3.ExoPlayerConfig exoPlayerConfig);
    }
}
