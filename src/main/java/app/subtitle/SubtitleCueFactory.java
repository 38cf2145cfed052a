/*
 * Dagger factory that makes a SubtitleTrackController2 for one source from the extended state
 * store, event emitter, track selector and scope factory. Every get() reads all four providers
 * again and builds a new controller. Any sharing of the store or emitter between controllers
 * therefore comes from the providers' scoping.
 */
package app.subtitle;

import app.events.EventEmitter4;
import app.scope.ScopeFactory;
import app.subtitle2.SubtitleTrackController2;
import app.trackselection.TrackSelector;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's subtitle track controller for the component: a new SubtitleTrackController2 per get().
 */
public final class SubtitleCueFactory implements Factory<SubtitleTrackController2> {
    /**
     * Fields are raw Providers in constructor order; types are checked only by the casts in get().
     */
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;
    private final Provider trackSelectorProvider;
    private final Provider scopeProvider;

    public SubtitleCueFactory(Provider storeProvider, Provider eventEmitterProvider, Provider trackSelectorProvider, Provider scopeProvider) {
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.scopeProvider = scopeProvider;
    }

    public static SubtitleCueFactory create(Provider storeProvider, Provider eventEmitterProvider, Provider trackSelectorProvider, Provider scopeProvider) {
        return new SubtitleCueFactory(storeProvider, eventEmitterProvider, trackSelectorProvider, scopeProvider);
    }

    @Override
    public SubtitleTrackController2 get() {
        // A provider bound to another type throws ClassCastException here.
        return new SubtitleTrackController2((ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get(), (TrackSelector) trackSelectorProvider.get(), (ScopeFactory) scopeProvider.get());
    }
}
