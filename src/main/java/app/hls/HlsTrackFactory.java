/*
 * Dependency-free Dagger factory; create() and get() each return a new object, the latter a
 * ComponentFactory built with no arguments.
 */
package app.hls;

import dagger.internal.Factory;

/**
 * The player's HLS component factory for the component: a new ComponentFactory per get().
 */
public final class HlsTrackFactory implements Factory<ComponentFactory> {
    public static HlsTrackFactory create() {
        return new HlsTrackFactory();
    }

    @Override
    public ComponentFactory get() {
        return new ComponentFactory();
    }
}
