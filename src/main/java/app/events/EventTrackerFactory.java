/*
 * Dagger factory binding EventEmitter3: each get() takes an Android Handler from its provider and
 * builds a new PlayerEventHandler on it.
 */
package app.events;

import android.os.Handler;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The player's event emitter for the component: a new PlayerEventHandler on the provided handler
 * per get().
 */
public final class EventTrackerFactory implements Factory<EventEmitter3> {
    /**
     * Must yield an android.os.Handler; get() casts to it.
     */
    private final Provider handlerProvider;

    public EventTrackerFactory(Provider handlerProvider) {
        this.handlerProvider = handlerProvider;
    }

    public static EventTrackerFactory create(Provider handlerProvider) {
        return new EventTrackerFactory(handlerProvider);
    }

    @Override
    public EventEmitter3 get() {
        return new PlayerEventHandler((Handler) handlerProvider.get());
    }
}
