/*
 * A Dagger factory with a single untyped provider: each get() builds a fresh EmptyPlaylist around
 * the event emitter that provider supplies.
 */
package playlist;

import app.events.EventEmitter3;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's playlist before any is loaded, for the component: a new EmptyPlaylist per get().
 */
public final class PlaylistSourceFactory implements Factory<EmptyPlaylist> {
    private final Provider eventEmitterProvider;

    public PlaylistSourceFactory(Provider eventEmitterProvider) {
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static PlaylistSourceFactory create(Provider eventEmitterProvider) {
        return new PlaylistSourceFactory(eventEmitterProvider);
    }

    @Override
    public EmptyPlaylist get() {
        // The binding's type is checked only by this cast; anything but an EventEmitter3 throws
        // ClassCastException.
        return new EmptyPlaylist((EventEmitter3) eventEmitterProvider.get());
    }
}
