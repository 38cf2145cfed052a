/*
 * Dagger factory that builds a new SourceTrackSelector from a String and an ExtendedStateStore on
 * every get() call. The create and createStream methods give generated code the same steps
 * statically.
 */
package activeperiod;

import player.state.ExtendedStateStore;

public final class StreamProvider implements dagger.internal.Factory {
    private final javax.inject.Provider idProvider;
    private final javax.inject.Provider formatProvider;

    public StreamProvider(javax.inject.Provider idProvider, javax.inject.Provider formatProvider) {
        this.idProvider = idProvider;
        this.formatProvider = formatProvider;
    }

    @Override
    public SourceTrackSelector get() {
        // Raw provider values are cast, so a provider of the wrong type throws ClassCastException
        // here.
        return createStream((String) idProvider.get(), (ExtendedStateStore) formatProvider.get());
    }

    public static StreamProvider create(javax.inject.Provider idProvider, javax.inject.Provider formatProvider) {
        return new StreamProvider(idProvider, formatProvider);
    }

    public static SourceTrackSelector createStream(String appId, ExtendedStateStore stateStore) {
        return new SourceTrackSelector(appId, stateStore);
    }
}
