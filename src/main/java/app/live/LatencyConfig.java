/*
 * Latency settings: a settable target plus catch-up, fallback and minimum values as nullable
 * Doubles.
 */
package app.live;

public interface LatencyConfig {
    void setTargetLatency(Double targetLatency);

    Double getCatchupRate();

    Double getFallbackRate();

    Double getMinLatency();
}
