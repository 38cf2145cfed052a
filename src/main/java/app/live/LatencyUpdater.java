/*
 * Single callback that receives current latency, target latency, playback speed, both
 * synchronization configs and the playback controls in one call.
 */
package app.live;

import com.bitmovin.player.api.live.TargetSynchronizationConfig;

import app.playback4.PlaybackControls;

public interface LatencyUpdater {
    void updateLatency(double latency, double targetLatency, double playbackSpeed, TargetSynchronizationConfig catchupConfig, TargetSynchronizationConfig fallbackConfig, PlaybackControls playbackControls);
}
