/*
 * Supplies a SourceAudioTracker built from the source id, extended state store and scope factory
 * providers. Each get reads every provider again and returns a new tracker.
 */
package app.video;

import app.audio.tracks.SourceAudioTracker;
import app.scope.ScopeFactory;
import player.state.ExtendedStateStore;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The source's audio tracker for the component: a new SourceAudioTracker per get().
 */
public final class VideoCodecFactory implements Factory<SourceAudioTracker> {
    /**
     * Raw providers: their values are cast in get, so a provider of the wrong type fails there
     * with a ClassCastException, not at construction.
     */
    private final Provider sourceIdProvider;
    private final Provider storeProvider;
    private final Provider scopeProvider;

    public VideoCodecFactory(Provider sourceIdProvider, Provider storeProvider, Provider scopeProvider) {
        this.sourceIdProvider = sourceIdProvider;
        this.storeProvider = storeProvider;
        this.scopeProvider = scopeProvider;
    }

    public static VideoCodecFactory create(Provider sourceIdProvider, Provider storeProvider, Provider scopeProvider) {
        return new VideoCodecFactory(sourceIdProvider, storeProvider, scopeProvider);
    }

    @Override
    public SourceAudioTracker get() {
        return new SourceAudioTracker((String) sourceIdProvider.get(), (ExtendedStateStore) storeProvider.get(), (ScopeFactory) scopeProvider.get());
    }
}
