/*
 * Builds a SourceAudioTrackTracker from a scope factory, the extended state store and the event
 * emitter, and each get() yields a new tracker built from freshly fetched values.
 */
package app.audio;

import app.events.EventEmitter4;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's audio track tracker for the component: a new SourceAudioTrackTracker per get().
 */
public final class AudioOutputFactory implements Factory<SourceAudioTrackTracker> {
    private final Provider scopeProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;

    /**
     * Keeping providers rather than values puts off creating the dependencies until each get().
     */
    public AudioOutputFactory(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static AudioOutputFactory create(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        return new AudioOutputFactory(scopeProvider, storeProvider, eventEmitterProvider);
    }

    @Override
    public SourceAudioTrackTracker get() {
        // Arguments are fetched in constructor order, and a provider that returns a wrong type
        // throws ClassCastException here.
        return new SourceAudioTrackTracker((ScopeFactory) scopeProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
