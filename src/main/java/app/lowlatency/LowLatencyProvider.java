/*
 * Dagger factory holding one raw provider. Each get() fetches a LatencyController from it and
 * wraps that controller in a TimeServiceLowLatency built for that call.
 */
package app.lowlatency;

import app.live.LatencyController;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's low-latency API for the component: a new TimeServiceLowLatency per get().
 */
public final class LowLatencyProvider implements Factory<TimeServiceLowLatency> {
    private final Provider latencyControllerProvider;

    public LowLatencyProvider(Provider latencyControllerProvider) {
        this.latencyControllerProvider = latencyControllerProvider;
    }

    public static LowLatencyProvider create(Provider latencyControllerProvider) {
        return new LowLatencyProvider(latencyControllerProvider);
    }

    @Override
    public TimeServiceLowLatency get() {
        // A provider value that is not a LatencyController fails this cast with a
        // ClassCastException.
        return new TimeServiceLowLatency((LatencyController) latencyControllerProvider.get());
    }
}
