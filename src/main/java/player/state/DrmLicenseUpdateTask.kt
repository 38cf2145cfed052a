/*
 * Keeps the player's volume, buffer, connection, background and release settings in observable
 * holders and changes them through dispatch, which routes each PlayerAction2 to a private handler
 * that writes via asMutable().update. Local and remote volume are tracked separately, each clamped
 * to 0..100 with its own mute flag. Startup and restart thresholds are capped at the forward
 * buffer target minus 0.5, and a new forward level can lower them. The companion create seeds the
 * state from a PlayerConfig by dispatching buffer actions.
 */
package player.state

import com.bitmovin.player.api.PlayerConfig
import connection.ConnectionState
import player.model.VolumeState

/**
 * Defaults are volume 100 unmuted, a forward target of 50 with thresholds of 2.5 and 5.0, no
 * backward buffer, disconnected, foreground and not destroyed.
 */
class PlayerSettings(
    // Volume
    val localVolume: ValueHolder<VolumeState> = StateHolder(VolumeState(100, muted = false)),
    val remoteVolume: ValueHolder<VolumeState> = StateHolder(VolumeState(100, muted = false)),
    // Buffer
    val forwardTargetBufferLevel: ValueHolder<Double> = StateHolder(50.0),
    val backwardTargetBufferLevel: ValueHolder<Double> = StateHolder(0.0),
    val startupThreshold: ValueHolder<Double> = StateHolder(2.5),
    val restartThreshold: ValueHolder<Double> = StateHolder(5.0),
    // Connection
    val remoteConnection: ValueHolder<ConnectionState> = StateHolder(ConnectionState.Disconnected),
    // App Lifecycle
    val isAppInBackground: ValueHolder<Boolean> = StateHolder(false),
    // Destroyed
    private val isDestroyed: ValueHolder<Boolean> = StateHolder(false),
) : StoreState<PlayerAction2>() {

    override fun dispatch(action: PlayerAction2) {
        when (action) {
            is PlayerAction2.SetLocalVolume -> applyLocalVolume(action)
            is PlayerAction2.SetRemoteVolume -> applyRemoteVolume(action)
            is PlayerAction2.MuteLocal -> muteLocal()
            is PlayerAction2.MuteRemote -> muteRemote()
            is PlayerAction2.UnmuteLocal -> unmuteLocal()
            is PlayerAction2.UnmuteRemote -> unmuteRemote()
            is PlayerAction2.SetForwardTargetBufferLevel -> applyForwardBuffer(action)
            is PlayerAction2.SetStartupThreshold -> applyStartupThreshold(action)
            is PlayerAction2.SetRestartThreshold -> applyRestartThreshold(action)
            is PlayerAction2.SetBackwardTargetBufferLevel -> applyBackwardBuffer(action)
            is PlayerAction2.SetAppInBackground -> applyAppBackground(action)
            is PlayerAction2.SetRemoteConnection -> applyConnection(action)
            is PlayerAction2.Release -> onDestroy()
        }
    }

    private fun applyLocalVolume(action: PlayerAction2.SetLocalVolume) {
        // A positive volume while muted also clears the mute flag; zero or negative input keeps
        // the flag and stores the clamped level. Example: muted at 40, SetLocalVolume(70) gives 70
        // unmuted, while SetLocalVolume(-5) gives 0 still muted.
        if (localVolume.value.muted && action.localVolume > 0)
            localVolume.asMutable().update { VolumeState(action.localVolume.coerceIn(0..100), muted = false) }
        else localVolume.asMutable().update {
            it.copy(
                volume = action.localVolume.coerceIn(0..100)
            )
        }
    }

    private fun applyRemoteVolume(action: PlayerAction2.SetRemoteVolume) {
        // Same rule as for local volume, applied to the remote holder.
        if (remoteVolume.value.muted && action.remoteVolume > 0)
            remoteVolume.asMutable().update { VolumeState(action.remoteVolume.coerceIn(0..100), muted = false) }
        else remoteVolume.asMutable().update {
            it.copy(
                volume = action.remoteVolume.coerceIn(0..100)
            )
        }
    }

    private fun applyForwardBuffer(action: PlayerAction2.SetForwardTargetBufferLevel) {
        // Zero or negative levels are ignored. A new level can pull existing thresholds down to
        // the new cap but never raises them: with forward 3.0 the cap is 2.5, so startup 2.5 stays
        // and restart 5.0 becomes 2.5.
        if (action.forwardTargetBufferLevel > 0.0) {
            forwardTargetBufferLevel.asMutable().update { action.forwardTargetBufferLevel }
            if (startupThreshold.value > computeEffectiveForwardTarget()) {
                startupThreshold.asMutable().update { computeEffectiveForwardTarget() }
            }
            if (restartThreshold.value > computeEffectiveForwardTarget()) {
                restartThreshold.asMutable().update { computeEffectiveForwardTarget() }
            }
        }
    }

    private fun applyStartupThreshold(action: PlayerAction2.SetStartupThreshold) {
        // The cap is floored at zero, so the lower bound never exceeds the upper and coerceIn
        // cannot throw here. Example: forward 50 gives a cap of 49.5, so 60 becomes 49.5 and -1
        // becomes 0.0.
        startupThreshold.asMutable().update {
            action.startupThreshold.coerceIn(
                0.0,
                computeEffectiveForwardTarget()
            )
        }
    }

    private fun applyRestartThreshold(action: PlayerAction2.SetRestartThreshold) {
        restartThreshold.asMutable().update {
            action.restartThreshold.coerceIn(
                0.0,
                computeEffectiveForwardTarget()
            )
        }
    }

    private fun applyBackwardBuffer(action: PlayerAction2.SetBackwardTargetBufferLevel) {
        // Negative levels are ignored; zero is stored.
        if (action.backwardTargetBufferLevel >= 0.0) {
            backwardTargetBufferLevel.asMutable().update { action.backwardTargetBufferLevel }
        }
    }

    private fun applyAppBackground(action: PlayerAction2.SetAppInBackground) {
        isAppInBackground.asMutable().update { action.isAppInBackground }
    }

    private fun applyConnection(action: PlayerAction2.SetRemoteConnection) {
        remoteConnection.asMutable().update { action.remoteConnection }
    }

    private fun onDestroy() {
        // Only raises the flag; volume, buffer and connection values stay as they were.
        isDestroyed.asMutable().update { true }
    }

    private fun muteLocal() {
        // Mute and unmute change only the flag, so the stored volume comes back on unmute.
        localVolume.asMutable().update { it.copy(muted = true) }
    }

    private fun muteRemote() {
        remoteVolume.asMutable().update { it.copy(muted = true) }
    }

    private fun unmuteLocal() {
        localVolume.asMutable().update { it.copy(muted = false) }
    }

    private fun unmuteRemote() {
        remoteVolume.asMutable().update { it.copy(muted = false) }
    }

    // Upper bound for the startup and restart thresholds, never below zero
    private fun computeEffectiveForwardTarget(): Double = (forwardTargetBufferLevel.value - 0.5).coerceAtLeast(0.0)

    companion object {
        fun create(playerConfig: PlayerConfig): PlayerSettings {
            val buffer = playerConfig.bufferConfig
            // Only local volume and its mute flag come from the config here; all other fields
            // start at their defaults.
            val state = PlayerSettings(
                localVolume = StateHolder(VolumeState(100, playerConfig.playbackConfig.isMuted)),
            )
            // Runs in order through the same handlers, so config values get the same checks and
            // clamping as runtime actions; a non-positive forward duration leaves the default 50
            // in place.
            state.applyActions(
                PlayerAction2.SetForwardTargetBufferLevel(buffer.audioAndVideo.forwardDuration),
                PlayerAction2.SetStartupThreshold(buffer.startupThreshold),
                PlayerAction2.SetRestartThreshold(buffer.restartThreshold),
            )
            return state
        }
    }
}
