/*
 * Builds a ForwardBufferChecker over the playlist sources and fetches them again on each get(), so
 * this factory never shares a checker.
 */
package app.buffer;

import app.playback4.PlaylistSources;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The playlist's forward buffer check for the component: a new ForwardBufferChecker per get().
 */
public final class BufferFactory implements Factory<ForwardBufferChecker> {
    private final Provider sourcesProvider;

    public BufferFactory(Provider sourcesProvider) {
        this.sourcesProvider = sourcesProvider;
    }

    public static BufferFactory create(Provider sourcesProvider) {
        return new BufferFactory(sourcesProvider);
    }

    @Override
    public ForwardBufferChecker get() {
        // The raw value is cast to PlaylistSources, and any other type fails here with
        // ClassCastException.
        return new ForwardBufferChecker((PlaylistSources) sourcesProvider.get());
    }
}
