/*
 * Dagger factory that builds an AudioTrackSelector from three providers, which supply a String, an
 * ExtendedStateStore and an AudioTrackIdStorage. Each get() reads all three providers and
 * constructs a new selector. The create and createListener methods let generated code obtain the
 * factory or the selector directly.
 */
package activeperiod;

import app.audio.AudioTrackIdStorage;
import player.state.ExtendedStateStore;

public final class ListenerProvider implements dagger.internal.Factory {
    private final javax.inject.Provider nameProvider;
    private final javax.inject.Provider formatProvider;
    private final javax.inject.Provider supportProvider;

    public ListenerProvider(javax.inject.Provider nameProvider, javax.inject.Provider formatProvider, javax.inject.Provider supportProvider) {
        this.nameProvider = nameProvider;
        this.formatProvider = formatProvider;
        this.supportProvider = supportProvider;
    }

    @Override
    public AudioTrackSelector get() {
        // Raw provider values are cast to the argument types, so a wrongly bound provider throws
        // ClassCastException here.
        return createListener((String) nameProvider.get(), (ExtendedStateStore) formatProvider.get(), (AudioTrackIdStorage) supportProvider.get());
    }

    public static ListenerProvider create(javax.inject.Provider nameProvider, javax.inject.Provider formatProvider, javax.inject.Provider supportProvider) {
        return new ListenerProvider(nameProvider, formatProvider, supportProvider);
    }

    public static AudioTrackSelector createListener(String appId, ExtendedStateStore stateStore, AudioTrackIdStorage config) {
        return new AudioTrackSelector(appId, stateStore, config);
    }
}
