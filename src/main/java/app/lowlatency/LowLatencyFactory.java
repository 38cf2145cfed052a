/*
 * Dagger factory holding one raw provider; the EventEmitter3 it yields is fetched again on each
 * get() and is the only input of the UnsupportedLowLatency it builds.
 */
package app.lowlatency;

import app.events.EventEmitter3;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's low-latency API while nothing is loaded, for the component: a new UnsupportedLowLatency per get().
 */
public final class LowLatencyFactory implements Factory<UnsupportedLowLatency> {
    private final Provider eventEmitterProvider;

    public LowLatencyFactory(Provider eventEmitterProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static LowLatencyFactory create(Provider eventEmitterProvider) {
        return new LowLatencyFactory(eventEmitterProvider);
    }

    @Override
    public UnsupportedLowLatency get() {
        // A provider value of another type fails this cast with a ClassCastException.
        return new UnsupportedLowLatency((EventEmitter3) eventEmitterProvider.get());
    }
}
