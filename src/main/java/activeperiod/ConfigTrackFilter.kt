/*
 * Checks track support by delegating to isAllowed with the player settings it was built with.
 */
package activeperiod

import app.playback4.PlayerSettings
import com.bitmovin.media3.common.TrackGroup

class ConfigTrackFilter(private val configService: PlayerSettings) : TrackSupportChecker {
    override fun isSupported(trackGroup: TrackGroup, index: Int, level: Int) =
        isAllowed(configService, trackGroup, index, level)
}
