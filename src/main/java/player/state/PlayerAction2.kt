/*
 * Lists the actions that change player settings in the store: release, local and remote mute and
 * volume, background flag, remote connection, and buffer thresholds.
 */
package player.state

import connection.ConnectionState

sealed class PlayerAction2 : Action() {
  object Release : PlayerAction2()

  object MuteRemote : PlayerAction2()
  object UnmuteRemote : PlayerAction2()

  data class SetAppInBackground(val isAppInBackground: Boolean) : PlayerAction2()

  /**
   * Volumes are plain Ints; no range is enforced here.
   */
  data class SetLocalVolume(val localVolume: Int) : PlayerAction2()

  data class SetRemoteVolume(val remoteVolume: Int) : PlayerAction2()

  object MuteLocal : PlayerAction2()

  object UnmuteLocal : PlayerAction2()

  data class SetRemoteConnection(val remoteConnection: ConnectionState) : PlayerAction2()

  /**
   * The startup and restart thresholds and the buffer levels are Doubles carried without
   * validation.
   */
  data class SetStartupThreshold(val startupThreshold: Double) : PlayerAction2()

  data class SetRestartThreshold(val restartThreshold: Double) : PlayerAction2()

  data class SetForwardTargetBufferLevel(val forwardTargetBufferLevel: Double) : PlayerAction2()

  data class SetBackwardTargetBufferLevel(val backwardTargetBufferLevel: Double) : PlayerAction2()
}
