/*
 * Dagger factory with no dependencies, so create() hands out one shared instance held lazily by
 * InstanceHolder, which the JVM initializes once on first use.
 */
package app.hls;

import dagger.internal.Factory;

/**
 * The player's time source for the component: a new DownloadHelperFactory (the device's wall clock)
 * per get().
 */
public final class HlsModuleFactory implements Factory<TimeSource> {
    public static HlsModuleFactory create() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public TimeSource get() {
        return new DownloadHelperFactory();
    }

    private abstract static class InstanceHolder {
        private static final HlsModuleFactory INSTANCE = new HlsModuleFactory();
    }
}
