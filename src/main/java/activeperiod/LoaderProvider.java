/*
 * Dagger factory that builds a new ConfigTrackFilter on every get() call, from the PlayerSettings
 * given by its single provider. The newProvider and createLoader methods expose the same steps
 * statically.
 */
package activeperiod;

import app.playback4.PlayerSettings;

public final class LoaderProvider implements dagger.internal.Factory {
    private final javax.inject.Provider sourceProvider;

    public LoaderProvider(javax.inject.Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ConfigTrackFilter get() {
        return createLoader((PlayerSettings) sourceProvider.get());
    }

    public static LoaderProvider newProvider(javax.inject.Provider sourceProvider) {
        return new LoaderProvider(sourceProvider);
    }

    public static ConfigTrackFilter createLoader(PlayerSettings source) {
        return new ConfigTrackFilter(source);
    }
}
