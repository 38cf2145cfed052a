/*
 * Builds an AudioTrackManager from a scope factory, the extended state store and the event
 * emitter, and asks all three providers again on every get().
 */
package app.audio;

import app.events.EventEmitter4;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's audio tracks for the component: a new AudioTrackManager per get().
 */
public final class AudioCodecFactory implements Factory<AudioTrackManager> {
    private final Provider scopeProvider;
    private final Provider storeProvider;
    private final Provider eventEmitterProvider;

    /**
     * Stores only the providers, so nothing is created until get() runs.
     */
    public AudioCodecFactory(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        this.scopeProvider = scopeProvider;
        this.storeProvider = storeProvider;
        this.eventEmitterProvider = eventEmitterProvider;
    }

    public static AudioCodecFactory create(Provider scopeProvider, Provider storeProvider, Provider eventEmitterProvider) {
        return new AudioCodecFactory(scopeProvider, storeProvider, eventEmitterProvider);
    }

    @Override
    public AudioTrackManager get() {
        // Provider values arrive raw and are cast to the constructor's types, so a mismatch throws
        // ClassCastException here, when the manager is requested.
        return new AudioTrackManager((ScopeFactory) scopeProvider.get(), (ExtendedStateStore) storeProvider.get(), (EventEmitter4) eventEmitterProvider.get());
    }
}
