package activeperiod;

import app.playback4.PlayerSettings;

/**
 * Factory that builds a new ConfigTrackFilter from the player settings on each get().
 */
public final class LoaderProvider implements sl.Factory {
    private final tl.Provider sourceProvider;

    public LoaderProvider(tl.Provider sourceProvider) {
        this.sourceProvider = sourceProvider;
    }

    @Override
    public ConfigTrackFilter get() {
        return createLoader((PlayerSettings) sourceProvider.get());
    }

    public static LoaderProvider newProvider(tl.Provider sourceProvider) {
        return new LoaderProvider(sourceProvider);
    }

    public static ConfigTrackFilter createLoader(PlayerSettings source) {
        return new ConfigTrackFilter(source);
    }
}
