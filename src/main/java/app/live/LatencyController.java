/*
 * Disposable controller for live latency: it reports playback speed, time shift, maximum time
 * shift, duration and current and target latency, and exposes getters and setters for the catch-up
 * and fallback TargetSynchronizationConfig values.
 */
package app.live;

import com.bitmovin.player.api.live.TargetSynchronizationConfig;

import app.playback4.PlaybackControls;
import lifecycle.CastDisposable;

public interface LatencyController extends CastDisposable {
    double getPlaybackSpeed();

    double getTimeShift();

    TargetSynchronizationConfig getCatchupConfig();

    void setLatency(Double latency);

    void setPlaybackRate(PlaybackControls playbackControls);

    void setCatchupConfig(TargetSynchronizationConfig config);

    TargetSynchronizationConfig getFallbackConfig();

    void setFallbackConfig(TargetSynchronizationConfig config);

    Double getLatency();

    Double getTargetLatency();

    double getMaxTimeShift();

    double getDuration();
}
