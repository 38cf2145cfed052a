/*
 * Dagger factory that builds a WeakAdClickHandler from an AdEventConsumer and an EventEmitter3.
 * get() pulls one value from each provider on every call and passes both to the static
 * createController, so nothing is cached and each call yields a new instance. Callers that already
 * hold both values can use createController directly.
 */
package ad.playback;

import ads.tracking.AdEventConsumer;
import app.events.EventEmitter3;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AdBreakProvider implements Factory<WeakAdClickHandler> {
    private final Provider<AdEventConsumer> playerProvider;
    private final Provider<EventEmitter3> listenerProvider;

    public AdBreakProvider(Provider<AdEventConsumer> playerProvider, Provider<EventEmitter3> listenerProvider) {
        this.playerProvider = playerProvider;
        this.listenerProvider = listenerProvider;
    }

    @Override
    public WeakAdClickHandler get() {
        return createController(this.playerProvider.get(), this.listenerProvider.get());
    }

    public static AdBreakProvider create(Provider<AdEventConsumer> playerProvider, Provider<EventEmitter3> listenerProvider) {
        return new AdBreakProvider(playerProvider, listenerProvider);
    }

    public static WeakAdClickHandler createController(AdEventConsumer player, EventEmitter3 emitter3) {
        return new WeakAdClickHandler(player, emitter3);
    }
}
