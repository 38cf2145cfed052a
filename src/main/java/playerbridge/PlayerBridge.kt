package playerbridge

import android.content.Context
import com.bitmovin.player.api.Player

/** Pairs a player with the context of the view that shows it (ViewFactory.createPlayerBridge). */
class PlayerBridge(val context: Context?, val player: Player?)
