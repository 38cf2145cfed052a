/*
 * Dagger-style factory producing a new ClockSyncTimeSource around the ClockSyncService its
 * provider yields; create is the static constructor and newInstance the direct builder that get
 * delegates to.
 */
package app.dash;

import dagger.internal.Factory;
import javax.inject.Provider;
import clock.ClockSyncService;

public final class ChunkSourceFactoryProvider implements Factory<ClockSyncTimeSource> {
    private final Provider<ClockSyncService> clockSyncServiceProvider;

    public ChunkSourceFactoryProvider(Provider<ClockSyncService> clockSyncServiceProvider){
        this.clockSyncServiceProvider = clockSyncServiceProvider;
    }

    public static ClockSyncTimeSource newInstance(ClockSyncService clockSyncService) {
        return new ClockSyncTimeSource(clockSyncService);
    }

    public static ChunkSourceFactoryProvider create(Provider<ClockSyncService> clockSyncServiceProvider){
        return new ChunkSourceFactoryProvider(clockSyncServiceProvider);
    }

    @Override
    public ClockSyncTimeSource get() {
        // Nothing is cached: each call asks the provider and builds a new time source.
        return newInstance(clockSyncServiceProvider.get());
    }
}
