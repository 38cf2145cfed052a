/*
 * Builds a DownloadQualityListener from three providers and asks each of them again on every
 * get(), so this factory caches nothing. The static create() just calls the constructor, and get()
 * casts each raw provider's value to the type the listener's constructor takes.
 */
package activeperiod;

import app.events.EventEmitter4;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's download quality listener for the component: a new DownloadQualityListener per get().
 */
public final class ActivePeriodFactory implements Factory<DownloadQualityListener> {
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;

    public ActivePeriodFactory(Provider sourceIdProvider, Provider storeProvider, Provider eventEmitterProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static ActivePeriodFactory create(Provider sourceIdProvider, Provider storeProvider, Provider eventEmitterProvider) {
        return new ActivePeriodFactory(sourceIdProvider, storeProvider, eventEmitterProvider);
    }

    @Override
    public DownloadQualityListener get() {
        // A provider that yields another type fails here with ClassCastException, not when the
        // factory is built.
        return new DownloadQualityListener((String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
