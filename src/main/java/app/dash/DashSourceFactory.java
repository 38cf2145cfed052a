package app.dash;

import clock.ClockSyncService;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's DASH time source for the component: a new ClockSyncTimeSource per get().
 */
public final class DashSourceFactory implements Factory<ClockSyncTimeSource> {
    private final Provider clockSyncProvider;

    public DashSourceFactory(Provider clockSyncProvider) {
        this.clockSyncProvider = clockSyncProvider;
    }

    public static DashSourceFactory create(Provider clockSyncProvider) {
        return new DashSourceFactory(clockSyncProvider);
    }

    @Override
    public ClockSyncTimeSource get() {
        return new ClockSyncTimeSource((ClockSyncService) clockSyncProvider.get());
    }
}
