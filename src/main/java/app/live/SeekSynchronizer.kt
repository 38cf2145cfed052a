/*
 * Decides whether local playback should jump by comparing local and remote times against a
 * synchronization config. When a seek is warranted, it calls timeShift(0.0) on the playback
 * controls.
 */
package app.live

import app.buffer.ForwardBufferChecker
import app.playback4.PlaybackControls
import com.bitmovin.player.api.live.TargetSynchronizationConfig

class SeekSynchronizer(
    private val bufferGuard: ForwardBufferChecker
) : LatencyUpdater {
    override fun updateLatency(
        localTime: Double,
        remoteTime: Double,
        latency: Double,
        config: TargetSynchronizationConfig?,
        fallbackConfig: TargetSynchronizationConfig?,
        playbackService: PlaybackControls
    ) {

        // When local is ahead of remote, config is used with the latency and buffer check; at or
        // behind remote, fallbackConfig is used. A missing config yields null, which never
        // triggers a seek.
        val shouldSeek = if (localTime > remoteTime) {
            config?.let { shouldSeekToTarget(it, localTime, remoteTime, latency) }
        } else {
            fallbackConfig?.let { isBehindTarget(it, localTime, remoteTime) }
        }

        if (shouldSeek == true) {
            playbackService.timeShift(0.0)
        }
    }

    private fun isBehindTarget(config: TargetSynchronizationConfig, localTime: Double, targetTime: Double): Boolean {
        return localTime + config.seekThreshold < targetTime
    }

    /**
     * Example: threshold 2, local 10, target 7 gives 10 < 9 false, so local is ahead; with latency
     * 5, 7 > 5 already seeks.
     */
    private fun shouldSeekToTarget(
        config: TargetSynchronizationConfig,
        localTime: Double,
        targetTime: Double,
        latency: Double
    ): Boolean {
        // Ahead of the target by at least the seek threshold, and either past the latency or with enough buffer
        return !(localTime < config.seekThreshold + targetTime) &&
                (targetTime > latency || bufferGuard.isBufferSufficient(localTime - targetTime))
    }
}
