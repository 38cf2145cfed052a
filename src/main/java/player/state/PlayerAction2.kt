package player.state

import app.remote.ConnectionState

/**
 * Actions handled by the player store. Singleton objects carry no data, and data classes carry the
 * new value to apply.
 */
internal sealed class PlayerAction2 : Action() {
  object Release : PlayerAction2()

  object Stop : PlayerAction2()
  object Reset : PlayerAction2()

  data class SetAppInBackground(val isAppInBackground: Boolean) : PlayerAction2()

  /**
   * Local and remote volume are held as separate values, each set by its own action.
   */
  data class SetLocalVolume(val volume: Int) : PlayerAction2()

  data class SetRemoteVolume(val volume: Int) : PlayerAction2()

  object Mute : PlayerAction2()

  object Unmute : PlayerAction2()

  data class SetRemoteConnection(val remoteConnection: ConnectionState) : PlayerAction2()

  data class SetStartupThreshold(val threshold: Double) : PlayerAction2()

  data class SetRestartThreshold(val threshold: Double) : PlayerAction2()

  data class SetForwardTargetBufferLevel(val level: Double) : PlayerAction2()

  data class SetBackwardTargetBufferLevel(val level: Double) : PlayerAction2()
}
