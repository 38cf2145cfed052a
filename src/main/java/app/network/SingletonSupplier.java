/*
 * Dagger factory that builds a new TrackedBuffer on every get; only the factory itself is a single
 * lazily held instance.
 */
package app.network;

public final class SingletonSupplier implements dagger.internal.Factory<TrackedBuffer> {

    private static abstract class InstanceHolder {
        private static final SingletonSupplier INSTANCE = new SingletonSupplier();
    }

    public static SingletonSupplier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static TrackedBuffer create() {
        return new TrackedBuffer();
    }

    @Override
    public TrackedBuffer get() {
        return create();
    }
}
