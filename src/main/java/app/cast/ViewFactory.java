/*
 * Builds a CastPlaybackBridge from a Handler and an EventEmitter3; get resolves both providers on
 * every call and constructs a new bridge each time.
 */
package app.cast;

import android.os.Handler;

import app.events.EventEmitter3;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ViewFactory implements Factory {
    private final Provider handlerProvider;
    /**
     * Supplies the EventEmitter3 passed as the bridge's second argument, so it must be bound to
     * that type or get throws ClassCastException.
     */
    private final Provider sourceProvider;

    public ViewFactory(Provider handlerProvider, Provider sourceProvider) {
        this.handlerProvider = handlerProvider;
        this.sourceProvider = sourceProvider;
    }

    public static CastPlaybackBridge newInstance(Handler handler0, EventEmitter3 eventEmitter30) {
        return new CastPlaybackBridge(handler0, eventEmitter30);
    }

    public static ViewFactory create(Provider provider0, Provider provider1) {
        return new ViewFactory(provider0, provider1);
    }

    @Override
    public CastPlaybackBridge get() {
        return ViewFactory.newInstance(((Handler)this.handlerProvider.get()), ((EventEmitter3)this.sourceProvider.get()));
    }
}
