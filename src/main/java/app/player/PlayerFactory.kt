/*
 * Creates a Bitmovin Player from the given context and config and returns it wrapped in an
 * AdAwarePlayer, which passes its events on to listeners.
 */
package app.player

import android.content.Context

import com.bitmovin.player.api.Player as PlayerBuilder
import com.bitmovin.player.api.PlayerConfig

object PlayerFactory {

    fun create(
        context: Context,
        playerConfig: PlayerConfig,
    ): AdAwarePlayer {
        val original = PlayerBuilder.create(context, playerConfig)
        return AdAwarePlayer(
            player = original,
        )
    }
}
