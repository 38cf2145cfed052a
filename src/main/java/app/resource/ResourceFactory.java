/*
 * Builds time server readers, which take no arguments; the factory itself is a lazily built
 * singleton.
 */
package app.resource;

import dagger.internal.Factory;

/**
 * The player's time server reader for the component: a new ServerTimeLoader per get().
 */
public final class ResourceFactory implements Factory<ServerTimeLoader> {
    public static ResourceFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public ServerTimeLoader get() {
        return new ServerTimeLoader();
    }

    /**
     * The holder class is loaded, and INSTANCE built, only on the first getInstance() call; class
     * loading makes this thread-safe.
     */
    private abstract static class InstanceHolder {
        private static final ResourceFactory INSTANCE = new ResourceFactory();
    }
}
