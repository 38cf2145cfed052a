/*
 * Stateless Dagger factory for DrmSessionManagerCache, exposed as one lazily created singleton
 * through the holder class, yet each get() returns a new cache.
 */
package app.drm;

import dagger.internal.Factory;

public final class DrmManagerProvider implements Factory {

    private abstract static class InstanceHolder {
        private static final DrmManagerProvider INSTANCE = new DrmManagerProvider();
    }

    public static DrmManagerProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static DrmSessionManagerCache createManager() {
        return new DrmSessionManagerCache();
    }

    @Override // javax.inject.Provider
    public DrmSessionManagerCache get() {
        return createManager();
    }
}
