/*
 * Builds an AudioTrackSyncController from the extended state store, a track selector and a scope
 * factory; each get() asks the three providers anew and returns a new controller.
 */
package app.audio;

import app.scope.ScopeFactory;
import app.trackselection.TrackSelector;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's audio track sync for the component: a new AudioTrackSyncController per get().
 */
public final class AudioTrackSelectorFactory implements Factory<AudioTrackSyncController> {
    private final Provider storeProvider;
    private final Provider trackSelectorProvider;
    private final Provider scopeProvider;

    /**
     * Nothing is fetched here, and create() is the static route to the same constructor.
     */
    public AudioTrackSelectorFactory(Provider storeProvider, Provider trackSelectorProvider, Provider scopeProvider) {
        this.storeProvider = storeProvider;
        this.trackSelectorProvider = trackSelectorProvider;
        this.scopeProvider = scopeProvider;
    }

    public static AudioTrackSelectorFactory create(Provider storeProvider, Provider trackSelectorProvider, Provider scopeProvider) {
        return new AudioTrackSelectorFactory(storeProvider, trackSelectorProvider, scopeProvider);
    }

    @Override
    public AudioTrackSyncController get() {
        // Arguments follow the constructor order of store, selector and scope, and the raw casts
        // throw ClassCastException on a mismatch.
        return new AudioTrackSyncController((ExtendedStateStore) storeProvider.get(), (TrackSelector) trackSelectorProvider.get(), (ScopeFactory) scopeProvider.get());
    }
}
