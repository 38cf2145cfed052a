/*
 * Builds a video quality tracker from a state store, an event emitter, a track selector and a
 * scope factory. The providers are held unresolved and each one is asked once for every get(). The
 * order differs from QualityEventFactory: here the store comes first and the scope last.
 */
package app.quality;

import app.events.EventEmitter4;
import app.scope.ScopeFactory;
import app.trackselection.TrackSelector;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's video quality tracker for the component: a new VideoQualityTracker per get().
 */
public final class QualityHolderFactory implements Factory<VideoQualityTracker> {
    /**
     * Raw types; a provider of another type is caught only by the cast in get().
     */
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    private final Provider trackSelectorProvider;
    private final Provider scopeProvider;

    public QualityHolderFactory(Provider storeProvider, Provider eventEmitterProvider, Provider trackSelectorProvider, Provider scopeProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.scopeProvider = scopeProvider;
    }

    /**
     * Static equivalent of the constructor, keeping the store, emitter, selector, scope order.
     */
    public static QualityHolderFactory create(Provider storeProvider, Provider eventEmitterProvider, Provider trackSelectorProvider, Provider scopeProvider) {
        return new QualityHolderFactory(storeProvider, eventEmitterProvider, trackSelectorProvider, scopeProvider);
    }

    @Override
    public VideoQualityTracker get() {
        // Argument order must match VideoQualityTracker's constructor, or the casts throw.
        return new VideoQualityTracker((ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (TrackSelector) trackSelectorProvider.get(), (ScopeFactory) scopeProvider.get());
    }
}
